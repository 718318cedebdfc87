package rua.exp.rua01;

import ruap.db.RuaData;

/**
 * A set of commands for the command box. listActions is asked again on every change of the
 * input, so a module offers only what fits the text typed so far.
 */
public abstract class RuaModule {
	protected String name;
	protected RuaData ruaData;
	protected RuapControl control;

	public RuaModule(String name) {
		this.name = name;
	}

	public RuaModule() {
		this.name = getClass().getSimpleName();
	}

	public abstract void listActions(ListActionsEnv env);

	public void setRuaData(RuaData ruaData) {
		this.ruaData = ruaData;
	}

	public void setControl(RuapControl control) {
		this.control = control;
	}
}
