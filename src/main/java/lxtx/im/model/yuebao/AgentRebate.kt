/*
 * The amounts are text; numberOfInvitations is a count that starts at 0.
 */
package lxtx.im.model.yuebao

/** The user's YuEBao agent rebate in one coin. */
class AgentRebate {
    var percentage = ""
    var yesterdayEarning = ""
    var accumulatedEarnings = ""
    var numberOfInvitations = 0
    var rakeBackAmount = ""
}
