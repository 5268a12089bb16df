package exchange.impl.model

/**
 * A merchant's basic exchange settings (ExchangeApi.getBasicInfo). No caller reads a field yet.
 */
class BasicExchangeInfo
