/*
 * Immutable pair of a display label and the domain string saved to preferences, with value
 * equality over both fields; DomainMenu shows the label in the picker and compares chosenDomain
 * with the stored domain.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

public final class DomainOption {
	public final String chosenDomain;
	public final String label;

	public DomainOption(String label, String chosenDomain) {
		this.label = label;
		this.chosenDomain = chosenDomain;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof DomainOption)) {
			return false;
		}

		DomainOption option = (DomainOption) obj;

		String otherLabel = option.label;

		if (!Intrinsics.areEqual(this.label, otherLabel)) {
			return false;
		}

		return Intrinsics.areEqual(this.chosenDomain, option.chosenDomain);
	}

	@Override
	public final int hashCode() {
		// Combines both fields as label hash times 31 plus domain hash, consistent with equals
		// comparing both.
		return this.chosenDomain.hashCode() + this.label.hashCode() * 31;
	}

	@Override
	public final String toString() {
		return "DomainOption(label=" + this.label + ", chosenDomain=" + this.chosenDomain + ")";
	}
}
