/*
 * Picks the permission requester for a detected ROM through one shared factory instance. MIUI,
 * Flyme, EMUI and Vivo are resolved by ROM version through a vendor object, while OPPO and any
 * other ROM get the default requester.
 */
package com.quatara.factory

import com.quatara.factory.vendor.EmuiRequester
import com.quatara.factory.vendor.FlymeRequester
import com.quatara.factory.vendor.MiuiRequesterFactory
import com.quatara.factory.vendor.VivoRequesterFactory
import com.quatara.requester.IQuataRaRequester
import com.quatara.requester.appops.DefaultRequester
import com.quatara.util.RomInfo
import com.quatara.util.RomType

class PermissionRequesterFactory private constructor() {

	/**
	 * 设备类型跟权限请求器的映射
	 * @param romInfo rom信息
	 * @return 请求器
	 */
	
	fun getPermissionRequester(romInfo: RomInfo): IQuataRaRequester? {
		// Each call builds a new vendor object or DefaultRequester, and nothing is cached between
		// calls.
		when (romInfo.romType) {
			RomType.MIUI -> return MiuiRequesterFactory().getRequester(romInfo.romVersion)
			RomType.FLYME -> return FlymeRequester().getRequester(romInfo.romVersion)
			RomType.EMUI -> return EmuiRequester().getRequester(romInfo.romVersion)
			RomType.VIVO -> return VivoRequesterFactory().getRequester(romInfo.romVersion)
			RomType.OPPO -> return DefaultRequester()
			RomType.OTHER -> return DefaultRequester()
		}
	}

	companion object {
		val instance = PermissionRequesterFactory()
	}
}
