package exchange.impl

/**
 * API config
 */
private const val BASE_URL = "api/v1/offsite/"
