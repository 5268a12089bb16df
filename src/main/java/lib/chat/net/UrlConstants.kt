/*
 * Holds relative API path prefixes, built by concatenating version prefixes, plus one absolute
 * agreement page.
 */
package lib.chat.net

object UrlConstants {

	const val API_V1 = "api/v1/"

	const val API_V2 = "api/v2/"
	const val API_V3 = "api/v3/"

	// 钱包
	const val WALLET_URL = API_V1 + "wallet/"
	const val YEB_URL = API_V1 + "yeb/"
	// 文章
	const val ARTICLE_URL = API_V1 + "article/"
	/**
	 * 用户协议
	 */
	const val USER_AGREEMENT_URL = "http://agreement.example/wwwapp/user-agreement.html"
}
