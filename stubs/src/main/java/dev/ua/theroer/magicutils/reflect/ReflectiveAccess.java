// Stand-in for MagicUtils' reflection helpers, which no registry here serves; written from the
// callers in this project. The server's MagicUtils supplies the real class.
package dev.ua.theroer.magicutils.reflect;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Predicate;

public final class ReflectiveAccess {

    private ReflectiveAccess() {
    }

    public static Optional<Class<?>> loadFirstAvailable(String... classNames) {
        for (String className : classNames) {
            try {
                return Optional.of(Class.forName(className));
            } catch (ClassNotFoundException | LinkageError ignored) {
                // try the next name
            }
        }
        return Optional.empty();
    }

    public static Optional<Method> publicMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return Optional.of(type.getMethod(name, parameterTypes));
        } catch (NoSuchMethodException | RuntimeException e) {
            return Optional.empty();
        }
    }

    public static Optional<Method> firstMethod(Class<?> type, Predicate<Method> filter) {
        return Optional.ofNullable(type).flatMap(t -> Arrays.stream(t.getMethods()).filter(filter).findFirst());
    }

    /**
     * Empty when the call throws or returns null.
     */
    public static Optional<Object> invoke(Method method, Object target, Object... args) {
        try {
            return Optional.ofNullable(method.invoke(target, args));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Optional.empty();
        }
    }
}
