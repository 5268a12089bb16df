package lxtx.im.model

import common.helper.ChannelHelper

/**
 * Read once on first access; true only when the channel is "10".
 */
val official by lazy {
  return@lazy ChannelHelper.Info["channel"] == "10"
}
