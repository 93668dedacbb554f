/*
 * Base for property references named by owner, name and signature plus an optional receiver.
 * Equality and hashing use these fields, and the reflected form is computed lazily and cached in
 * reflected.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyReference
        extends CallableReference
        implements KProperty {
    public final boolean reflectionDisabled;

    public PropertyReference(Object receiver, Class owner, String name, String signature) {
        super(receiver, owner, name, signature, true);
        this.reflectionDisabled =
                false;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if ((other instanceof PropertyReference)) {
                PropertyReference that = (PropertyReference) other;
                // Two references are equal only when owner, name, signature and receiver all
                // match; receivers are compared null-safely.
                if (
                        (getOwner().equals(that.getOwner())) && (getName().equals(that.getName())) && this.getSignature().equals(that.getSignature()) && (Intrinsics.areEqual(receiver, that.receiver)))
                    return true;
            } else if ((other instanceof KProperty)) return other.equals(getReflection());
            return false;
        }
        return true;
    }

    public final KCallable getReflection() {
        if (this.reflectionDisabled) {
            return this;
        }
        // compute() caches the reflected form on first use
        return compute();
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash; equal references still get equal hashes because
        // equals also checks owner, name and signature.
        int result = getOwner().hashCode();
        return (result * 31 + getName().hashCode()) * 31 + this.getSignature().hashCode();
    }

    @Override
    public final String toString() {
        KCallable reflected = getReflection();
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
