package app.main;

import ru.calrenix.web.ui.MainActivity;

public final class CheckUpdatesFunction extends h2.h_2 implements g2.l_2 {
	@Override
	public final Object b(Object obj) {
		MainActivity mainActivity = (MainActivity) this.j;
		boolean booleanValue = (Boolean) obj;

		mainActivity.checkForUpdates(booleanValue);
		return V1.h_2.c;
	}

	public CheckUpdatesFunction(int arity, Object receiver, Class owner, String name, String signature) {
		super(arity, receiver, owner, name, signature);
	}
}
