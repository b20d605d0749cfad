/*
 * Kotlin function reference that, when invoked with a Boolean, calls MainActivity.checkForUpdates
 * on the bound receiver activity and returns Unit; DomainMenu stores it as its onUpdateCheck
 * callback.
 */
package app.main;

import ru.calrenix.web.ui.MainActivity;

public final class CheckUpdatesFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object obj) {
		MainActivity mainActivity = (MainActivity) this.receiver;
		boolean booleanValue = (Boolean) obj;

		MainActivity.checkForUpdates(mainActivity, booleanValue);
		return kotlin.Unit.INSTANCE;
	}

	public CheckUpdatesFunction(int arity, Object receiver, Class owner, String name, String signature) {
		super(arity, receiver, owner, name, signature, 0);
	}
}
