/*
 * Drives identity verification. It builds ordered form item lists for an ID-card layout in cn()
 * and a passport layout in other(), and it submits a filled form. Submitting first turns the three
 * image items into upload results: local files are uploaded and already-hosted images are wrapped.
 * Those results are zipped into a path list in front, reverse, sign order, and the list feeds
 * either the personal or the merchant authenticate call, whose outcome lands in liveResult or
 * liveError. liveLoading goes true when uploading starts and false on any outcome, and its own
 * observer then releases the stored upload and request handles.
 */
package lxtx.im.design.repo.setting

import android.support.annotation.StringRes
import android.text.InputFilter
import app.net.toLive
import io.reactivex.Observable
import lib.chat.model.Code
import lib.chat.model.UploadResult
import lib.chat.net.NetClients
import app.live.ActionLive
import app.live.Error
import app.live.Live
import app.im.CommonApi
import app.im.UserApi2
import lxtx.im.app.R
import lxtx.im.model.setting.Authenticate
import lxtx.im.model.setting.AuthenticateButton
import lxtx.im.model.setting.AuthenticateDivider
import lxtx.im.model.setting.AuthenticateImage
import lxtx.im.model.setting.AuthenticateInput
import lxtx.im.model.setting.AuthenticateSample
import lxtx.im.model.setting.AuthenticateSelect
import lxtx.im.model.setting.AuthenticateText
import vector.fit.DensityConverter
import vector.util.Res

/**
 * Keeps one upload handle and one request handle at a time, and both are cleared when loading
 * ends.
 */
class AuthenticateRepo {

    /**
     * Read from resources on first use, then reused as the horizontal padding of the text items;
     * several vertical paddings are derived from it too.
     */
    private val marginSmall by lazy { Res.getDimen(R.dimen.margin_small) }

    /**
     * 16dp converted to pixels, shared as the text size of the upload title and the front and
     * reverse image items.
     */
    private val textSize by lazy { DensityConverter.dp(16).toFloat() }

    /**
     * Receives the server's Code once an authenticate or merchantAuthenticate request completes.
     */
    val liveResult = Live<Code>()

    /**
     * Shared by the upload stage and the request stage; each error path sets liveLoading false
     * before publishing here.
     */
    val liveError = Live<Error>()

    /**
     * Private, since the zipped path list only feeds the second request and is not exposed to
     * callers.
     */
    private val liveUpload = Live<ArrayList<String?>>()

    // Once loading ends, the pending request and upload are released
    val liveLoading = Live<Boolean>().apply {
        // Runs for each loading value; true values, set when an upload starts, need no action
        // here.
        observe {
            if (!it) {
                // Each handle is disposed before its slot is nulled, so the next submission starts
                // with empty slots.
                result?.dispose()
                result = null
                upload?.dispose()
                upload = null
            }
        }
    }

    /**
     * Handle of the authenticate request started after the uploads succeed; null before submission
     * and after loading ends.
     */
    private var result: ActionLive<Code>? = null

    /**
     * Handle of the zipped upload stage, set by authenticate or merchantAuthenticate and cleared
     * with result.
     */
    private var upload: ActionLive<ArrayList<String?>>? = null

    /**
     * Single-file upload through CommonApi; observable() also routes local images through here, so
     * every image upload sends the same fixed second argument.
     */
    fun upload(path: String): Observable<UploadResult> {
        return NetClients.getNET2().create(CommonApi::class)
            .uploadFile(path, "1")
    }

    /**
     * Two-stage submission: the uploads run first, and the authenticate request is built only when
     * the zipped path list arrives, so the server never receives local file paths. sex and
     * countryCode default to null and "CN" when omitted; cn() has no sex or country items.
     */
    fun authenticate(
        familyName: String?,
        name: String?,
        id: String?,
        frontUrl: AuthenticateImage,
        reverseUrl: AuthenticateImage,
        signUrl: AuthenticateImage,
        type: Int,
        sex: Int? = null,
        countryCode: String? = "CN"
    ) {
        // upload() sets liveLoading true before any request is made.
        upload = upload(frontUrl, reverseUrl, signUrl)
        upload?.observe {
            // it is the list built by the zipper, with front, reverse and sign at indexes 0, 1 and
            // 2; a null entry means that image produced no path.
            result = liveResult.execute(
                NetClients.getNET2().create(UserApi2::class).authenticate(
                    familyName,
                    name,
                    sex,
                    countryCode,
                    id,
                    it[0],
                    it[1],
                    it[2],
                    type
                ).toLive()
            )
                .observe { liveLoading.value = false }
                .observeError {
                    // Setting loading false first triggers the disposal observer; the error is
                    // published after that.
                    liveLoading.value = false
                    liveError.value = it
                }
        }?.observeError {
            // Reached when the zipped upload stage fails, in which case the authenticate request
            // is never built.
            liveLoading.value = false
            liveError.value = it
        }
    }

    /**
     * Same flow as authenticate but calls merchantAuthenticate on UserApi2, so any change to the
     * upload or loading handling must be made in both methods.
     */
    fun merchantAuthenticate(
        familyName: String?,
        name: String?,
        id: String?,
        frontUrl: AuthenticateImage,
        reverseUrl: AuthenticateImage,
        signUrl: AuthenticateImage,
        type: Int,
        sex: Int? = null,
        countryCode: String? = "CN"
    ) {
        upload = upload(frontUrl, reverseUrl, signUrl)
        upload?.observe {
            result = liveResult.execute(
                NetClients.getNET2().create(UserApi2::class).merchantAuthenticate(
                    familyName,
                    name,
                    sex,
                    countryCode,
                    id,
                    it[0],
                    it[1],
                    it[2],
                    type
                ).toLive()
            )
                .observe { liveLoading.value = false }
                .observeError {
                    liveLoading.value = false
                    liveError.value = it
                }
        }?.observeError {
            liveLoading.value = false
            liveError.value = it
        }
    }

    /**
     * Starts all three image sources and zips them. The zipper receives one result per source in
     * argument order, so a path's position in the list tracks its image, not the order in which
     * the uploads finish. Example: if the sign upload finishes first, its path still lands at
     * index 2.
     */
    private fun upload(
        frontUrl: AuthenticateImage,
        reverseUrl: AuthenticateImage,
        signUrl: AuthenticateImage
    ): ActionLive<ArrayList<String?>> {
        liveLoading.value = true
        // Created once per call and filled by the zipper; an entry is null when its result is not
        // an UploadResult or has a null path.
        val list = arrayListOf<String?>()
        val observables = arrayOf(observable(frontUrl), observable(reverseUrl), observable(signUrl))
        // With delayError true, an error from one source is held until the other sources are done
        // instead of cutting them off at once.
        return liveUpload.execute(
            Observable.zipArray(
                { uploadResults ->
                    // Paths follow the order of the images
                    uploadResults.forEach { list.add((it as? UploadResult)?.path) }
                    list
                },
                true,
                4,
                *observables
            ).toLive()
        )
    }

    /**
     * Decides per image whether a network upload is needed. Only images marked local are uploaded;
     * the others already have a hosted path and are wrapped in an UploadResult that is emitted
     * immediately.
     */
    private fun observable(image: AuthenticateImage): Observable<UploadResult> {
        return if (image.local) {
            // A local image with a null result is passed on as an empty path.
            upload(image.result ?: "")
        } else {
            val result = UploadResult()
            result.host = image.prefix
            result.path = image.netUrl
            Observable.just(result)
        }
    }

    /**
     * Builds the ID-card form as ordered items: intro text, then family name, name and ID inputs
     * separated by dividers, then the upload title, the front, reverse and sign images, the
     * request text, a sample and the submit button. Items that supply a value carry a companion
     * key in related, which ties them to the submit arguments.
     */
    fun cn(): List<Authenticate> {
        val item1 = AuthenticateText().apply {
            context = getString(R.string.authenticate_secret_info)
            textColor = R.color.text_a4a9bd
            backgroundColor = R.color.white
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = DensityConverter.dp(16)
            paddingBottom = paddingTop
            size = DensityConverter.dp(12).toFloat()
        }
        val item2 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_family_name)
            hint = getString(R.string.authenticate_input)
            // Name inputs pass through NameInputFilter here; other() leaves them unfiltered.
            filter =
                    arrayOf<InputFilter>(
                        NameInputFilter()
                    )
            related = FAMILY_NAME
        }
        val item3 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item4 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_name)
            hint = getString(R.string.authenticate_input)
            filter = arrayOf<InputFilter>(NameInputFilter())
            related = NAME
        }
        val item5 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item6 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_valid_id)
            hint = getString(R.string.authenticate_input)
            // Typed input must pass IdInputFilter and is capped at 18 characters.
            filter =
                    arrayOf<InputFilter>(
                        IdInputFilter(),
                        InputFilter.LengthFilter(18)
                    )
            related = ID
        }
        val item7 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
        }
        // A 10dp white spacer between the input block and the upload section.
        val item8 = AuthenticateDivider().apply {
            dividerColor = R.color.white
            height = DensityConverter.dp(10)
        }
        val item9 = AuthenticateText().apply {
            context = getString(R.string.authenticate_upload)
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = paddingLeft
            paddingBottom = paddingLeft
            size = textSize
        }
        val item10 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
        }
        val item11 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint)
            resId = R.drawable.authenticate_ic_id_front
            imageHint = getString(R.string.authenticate_upload_hint1)
            related = FRONT
            size = textSize
        }
        val item12 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint)
            resId = R.drawable.authenticate_ic_id_reverse
            imageHint = getString(R.string.authenticate_upload_hint2)
            related = REVERSE
            size = textSize
        }
        val item13 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint3)
            resId = R.drawable.authenticate_ic_id_sgin
            imageHint = getString(R.string.authenticate_upload_hint3)
            related = SIGN
            // The sign image uses 12dp text, while front and reverse use textSize.
            size = DensityConverter.dp(12).toFloat()
        }
        val item14 = AuthenticateText().apply {
            context = getString(R.string.authenticate_request)
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = DensityConverter.dp(40)
            paddingBottom = paddingLeft
            size = DensityConverter.dp(12).toFloat()
        }
        val sample = AuthenticateSample()
        val submit = AuthenticateButton().apply {
            related = SUBMIT
        }
        return listOf(
            item1,
            item2,
            item3,
            item4,
            item5,
            item6,
            item7,
            item8,
            item9,
            item10,
            item11,
            item12,
            item13,
            item14,
            sample,
            submit
        )
    }

    /**
     * Passport variant with 21 items. It adds sex and country selects, uses a passport input in
     * place of the ID input, and places a notice text before the upload section. The image items
     * and the trailing sample and submit follow the same pattern as cn().
     */
    fun other(): List<Authenticate> {
        val item1 = AuthenticateText().apply {
            context = getString(R.string.authenticate_secret_info)
            textColor = R.color.text_a4a9bd
            backgroundColor = R.color.white
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            // The intro padding here is 6dp, against 16dp in cn().
            paddingTop = DensityConverter.dp(6)
            paddingBottom = paddingTop
            size = DensityConverter.dp(12).toFloat()
        }
        val item2 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_family_name)
            hint = getString(R.string.authenticate_input)
            related = FAMILY_NAME
        }
        val item3 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item4 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_name)
            hint = getString(R.string.authenticate_input)
            related = NAME
        }
        val item5 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item6 = AuthenticateSelect().apply {
            // typeId 1 and 2 tell apart the sex select and the country select below.
            typeId = 1
            name = getString(R.string.authenticate_sex)
            hint = getString(R.string.authenticate_sex_select)
            related = SEX
        }
        val item7 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item8 = AuthenticateSelect().apply {
            typeId = 2
            name = getString(R.string.authenticate_country)
            hint = getString(R.string.authenticate_country)
            related = COUNTRY
        }
        val item9 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item10 = AuthenticateInput().apply {
            name = getString(R.string.authenticate_passport)
            hint = getString(R.string.authenticate_input)
            filter =
                    arrayOf<InputFilter>(
                        IdInputFilter(),
                        InputFilter.LengthFilter(18)
                    )
            related = ID
        }
        val item11 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
            marginLeft = Res.getDimen(R.dimen.margin).toInt()
            marginRight = marginLeft
        }
        val item12 = AuthenticateText().apply {
            context = getString(R.string.authenticate_info)
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = paddingLeft
            paddingBottom = paddingLeft
            size = DensityConverter.dp(11).toFloat()
            textColor = R.color.text_e76d41
        }
        val item13 = AuthenticateDivider().apply {
            dividerColor = R.color.white
            height = DensityConverter.dp(10)
        }
        val item14 = AuthenticateText().apply {
            context = getString(R.string.authenticate_upload)
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = paddingLeft
            paddingBottom = paddingLeft
            size = textSize
        }
        val item15 = AuthenticateDivider().apply {
            dividerColor = R.color.divider
        }
        val item16 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint)
            resId = R.drawable.authenticate_ic_passport_front
            imageHint = getString(R.string.authenticate_upload_hint4)
            related = FRONT
            size = textSize
        }
        val item17 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint)
            // The reverse slot reuses the ID-front drawable in this layout.
            resId = R.drawable.authenticate_ic_id_front
            imageHint = getString(R.string.authenticate_upload_hint5)
            related = REVERSE
            size = textSize
        }
        val item18 = AuthenticateImage().apply {
            hint = getString(R.string.authenticate_image_hint4)
            resId = R.drawable.authenticate_ic_id_sgin
            imageHint = getString(R.string.authenticate_upload_hint6)
            related = SIGN
            size = DensityConverter.dp(12).toFloat()
        }
        val item19 = AuthenticateText().apply {
            context = getString(R.string.authenticate_request)
            paddingLeft = marginSmall.toInt()
            paddingRight = paddingLeft
            paddingTop = DensityConverter.dp(40)
            paddingBottom = paddingLeft
            size = DensityConverter.dp(12).toFloat()
        }
        val sample = AuthenticateSample()
        val submit = AuthenticateButton().apply {
            related = SUBMIT
        }
        return listOf(
            item1,
            item2,
            item3,
            item4,
            item5,
            item6,
            item7,
            item8,
            item9,
            item10,
            item11,
            item12,
            item13,
            item14,
            item15,
            item16,
            item17,
            item18,
            item19,
            sample,
            submit
        )
    }

    /**
     * Shorthand used by both form builders for Res.getString2.
     */
    private fun getString(@StringRes id: Int) = Res.getString2(id)

    // Keys that link each form item to the value it supplies
    companion object {

        // Values run from 0 to 8 with no repeats, so a related value identifies exactly one field;
        // they are declared out of numeric order.
        const val COUNTRY = 2

        const val FAMILY_NAME = 0

        // FRONT, REVERSE and SIGN mark the image items whose paths fill indexes 0, 1 and 2 when
        // those items are passed to authenticate in that order.
        const val FRONT = 5

        const val ID = 4

        const val NAME = 3

        const val REVERSE = 6

        const val SEX = 1

        const val SIGN = 7

        // SUBMIT marks the button rather than a value the form supplies.
        const val SUBMIT = 8

    }
}
