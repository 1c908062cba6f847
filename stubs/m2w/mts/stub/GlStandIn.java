// Stand-in for the device's OpenGL ES 1.x renderer: a GL10/GL11 proxy that names itself, hands out
// texture and buffer ids, counts draw calls and answers every other call with a default.
package m2w.mts.stub;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class GlStandIn implements InvocationHandler {

	/** glDrawArrays / glDrawElements calls since the last reset. */
	public int drawCalls;
	private int lastId;

	public GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, this);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGetString":
			int name = (Integer) args[0];
			return name == GL10.GL_VERSION ? "OpenGL ES-CM 1.1" : name == GL10.GL_EXTENSIONS ? "" : "GL stand-in";
		case "glDrawArrays":
		case "glDrawElements":
			drawCalls++;
			break;
		case "glGenTextures":
		case "glGenBuffers":
			for (int i = 0; i < (Integer) args[0]; i++)
				if (args[1] instanceof IntBuffer)
					((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, ++lastId);
				else
					((int[]) args[1])[(Integer) args[2] + i] = ++lastId;
			break;
		case "hashCode":
			return System.identityHashCode(proxy);
		case "equals":
			return proxy == args[0];
		case "toString":
			return "GlStandIn";
		}
		// Every call not handled above returns 0, false or null and writes nothing into output
		// arguments, so glGetIntegerv leaves its array as given and glGetError always reports no
		// error.
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
