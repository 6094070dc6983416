package ixlavik.util;

public class ReflectionUtil {

	/**
	 * Creates className through its no-argument constructor, as an instance of type.
	 */
	public static <T> T newObject(String className, Class<T> type) throws ClassNotFoundException {
		Class<? extends T> clazz = Class.forName(className).asSubclass(type);
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("cannot create " + className, e);
		}
	}
}
