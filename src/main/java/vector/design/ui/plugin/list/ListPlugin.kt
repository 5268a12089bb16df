package vector.design.ui.plugin.list

/**
 * The list plugin a list page implements by delegating to ListPluginImpl.
 */
interface ListPlugin : ListPluginApi
