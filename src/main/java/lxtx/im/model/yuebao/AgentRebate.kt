package lxtx.im.model.yuebao

class AgentRebate
