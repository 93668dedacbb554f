/*
 * Base for property references named by owner, name and signature plus an optional receiver.
 * Equality and hashing use these fields, and the reflected form is computed lazily and cached in
 * reflected.
 */
package unnamed;

public abstract class PropertyReference
        extends CallableRef
        implements PropertyApi {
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
                        (owner().equals(that.owner())) && (name.equals(that.name)) && this.signature.equals(that.signature) && (LangSupport.nullSafeEquals(receiver, that.receiver)))
                    return true;
            } else if ((other instanceof PropertyApi)) return other.equals(getReflection());
            return false;
        }
        return true;
    }

    public final CallableApi getReflection() {
        if (this.reflectionDisabled) {
            return this;
        }
        CallableApi reflection = this.reflected;
        if (reflection == null) {
            reflection = computeReflected();
            this.reflected = reflection;
        }
        return reflection;
    }

    @Override
    public final int hashCode() {
        // The receiver is left out of the hash; equal references still get equal hashes because
        // equals also checks owner, name and signature.
        int result = owner().hashCode();
        return (result * 31 + name.hashCode()) * 31 + this.signature.hashCode();
    }

    @Override
    public final String toString() {
        CallableApi r = getReflection();
        if (r != this) {
            return r.toString();
        }
        return "property " + name + " (Kotlin reflection is not available)";
    }
}
