package app.main;

import ru.calrenix.web.ui.MainActivity;

public final class ExitAppFunction extends h2.h_2 implements g2.a_2 {
	@Override
	public final Object g() {
		((MainActivity) this.j).exitApp();

		return V1.h_2.c;
	}

	public ExitAppFunction(int arity, Object receiver, Class owner, String name, String signature) {
		super(arity, receiver, owner, name, signature);
	}
}
