/*
 * Kotlin function reference with no arguments that calls MainActivity.exitApp on the bound
 * receiver activity and returns Unit; DomainMenu holds it as onExit.
 */
package app.main;

import ru.calrenix.web.ui.MainActivity;

public final class ExitAppFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function0 {
	@Override
	public final Object invoke() {
		MainActivity.exitApp((MainActivity) this.receiver);

		return kotlin.Unit.INSTANCE;
	}

	public ExitAppFunction(int arity, Object receiver, Class owner, String name, String signature) {
		super(arity, receiver, owner, name, signature, 0);
	}
}
