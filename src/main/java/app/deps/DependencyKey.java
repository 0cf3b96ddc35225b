/*
 * Identifies an injectable binding by a qualifier annotation type paired with the injected class,
 * with value equality so it can serve as a set or map key.
 */
package app.deps;

import java.lang.annotation.Annotation;

public final class DependencyKey<T> {
    public final Class<? extends Annotation> annotationType;
    public final Class<T> injectedType;

    public @interface DefaultQualifier {
    }

    public DependencyKey(Class<? extends Annotation> annotationType, Class<T> injectedType) {
        this.annotationType = annotationType;
        this.injectedType = injectedType;
    }

    /**
     * Unqualified keys use DefaultQualifier as their marker, so two of(String.class) calls give
     * equal keys.
     */
    public static <T> DependencyKey<T> of(Class<T> type) {
        return new DependencyKey<>(DefaultQualifier.class, type);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class comparison means a subclass instance never equals a DependencyKey.
        if (obj != null && DependencyKey.class == obj.getClass()) {
            DependencyKey dependencyKey = (DependencyKey) obj;
            if (this.injectedType.equals(dependencyKey.injectedType)) {
                return this.annotationType.equals(dependencyKey.annotationType);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.annotationType.hashCode() + (this.injectedType.hashCode() * 31);
    }

    @Override
    public final String toString() {
        Class<? extends Annotation> annotation = this.annotationType;
        Class injected = this.injectedType;
        // Default-qualified keys print only the class name, such as java.lang.String. Other keys
        // print "@", the qualifier's name, a space and then the class name.
        if (annotation == DefaultQualifier.class) {
            return injected.getName();
        }
        return "@" + annotation.getName() + " " + injected.getName();
    }
}
