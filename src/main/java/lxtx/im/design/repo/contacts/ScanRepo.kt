/*
 * Holds two Live values, one for scan lookups and one for loginPC. Each API call runs through
 * execute on its own Live, and the resulting ActionLive is returned.
 */
package lxtx.im.design.repo.contacts

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET
import app.live.ActionLive
import app.live.Live
import app.im.ScanApi
import app.im.UserApi
import lxtx.im.model.ScanResult
import lxtx.im.model.wallet.CodeInfo

class ScanRepo {

    val scanLive = Live<ScanResult>()
    val loginPCLive = Live<Code>()

    /**
     * A null codeInfo is not rejected: the safe calls turn every field into null before they are
     * sent.
     */
    fun getScanResult(codeInfo: CodeInfo?): ActionLive<ScanResult> {
        return scanLive.execute(
                NET.create(ScanApi::class).scanResult(
                        codeInfo?.scanType,
                        codeInfo?.coinId,
                        codeInfo?.receiptAmount,
                        codeInfo?.receiptRemarks,
                        codeInfo?.receiptId
                ).toLive()
        )

    }

    fun loginPC(pcToken: String): ActionLive<Code> {
        return loginPCLive.execute(NET.create(UserApi::class).loginPC(pcToken).toLive())
    }
}
