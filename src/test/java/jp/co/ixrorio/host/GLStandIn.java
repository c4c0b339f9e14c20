package jp.co.ixrorio.host;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stands in for the device's OpenGL ES 1.1 context (the host has no GPU): every call is accepted;
 * glGen* hand out fresh nonzero names, everything else answers 0, false or "".
 */
public final class GLStandIn {

	private GLStandIn() {
	}

	public static GL11 create() {
		final int[] nextName = { 1 };
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (name.startsWith("glGen")) {
						int n = (Integer) args[0];
						synchronized (nextName) {
							for (int i = 0; i < n; i++) {
								if (args[1] instanceof int[]) {
									((int[]) args[1])[(Integer) args[2] + i] = nextName[0]++;
								} else {
									IntBuffer names = (IntBuffer) args[1];
									names.put(names.position() + i, nextName[0]++);
								}
							}
						}
						return null;
					}
					if (name.equals("toString")) return "GLStandIn";
					if (name.equals("hashCode")) return System.identityHashCode(proxy);
					if (name.equals("equals")) return proxy == args[0];
					Class<?> type = method.getReturnType();
					if (type == String.class) return "";
					if (type == boolean.class) return false;
					if (type == int.class) return 0;
					return null;
				});
	}
}
