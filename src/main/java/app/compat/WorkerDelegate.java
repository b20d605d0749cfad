/*
 * Declares a final subclass of DelegateBase that adds no members of its own.
 */
package app.compat;

import base.DelegateBase;

public final class WorkerDelegate extends DelegateBase {}
