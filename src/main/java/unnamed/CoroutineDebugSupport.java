/*
 * Static setup for coroutine stack trace support; boundaryRestored is always 0. The initializer
 * builds a stack trace element whose class is "_COROUTINE." plus the simple name of _BOUNDARY,
 * taking file and line from a fresh exception. It then resolves two class names with
 * getCanonicalName, using the fixed strings when the lookup throws.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineDebugSupport {
    public static final int boundaryRestored;

    static {
        boundaryRestored = 0;
        Throwable exception = new Exception();
        String boundaryName = _BOUNDARY.class.getSimpleName();
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(boundaryName), "_", element.getFileName(), element.getLineNumber());
        // Class names fall back to the known ones when the lookup fails.
        String baseContinuationImplClassName;
        try {
            baseContinuationImplClassName = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable e) {
            baseContinuationImplClassName = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        String internalStackTraceRecoveryClassName;
        try {
            internalStackTraceRecoveryClassName = CoroutineDebugSupport.class.getCanonicalName();
        } catch (Throwable e) {
            internalStackTraceRecoveryClassName = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
    }
}
