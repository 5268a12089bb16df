/*
 * Empty marker interface for configuration types in this package.
 */
package lib.chat.view.recyclerview.config

interface IConfig
