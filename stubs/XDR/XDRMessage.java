// Stand-in for the XDR runtime (platform-internal library, not obtainable): the base of the
// generated messages. Save() writes the message's simple class name and then its public fields
// (by name order; numbers, booleans, strings, lists and nested structures); Load() reads them back.
// This simple encoding is what the game-server stand-in (ConnectionManager) reads.
package XDR;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public abstract class XDRMessage {

	public byte[] Save() throws IOException, XDRException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(getClass().getSimpleName());
		writeFields(out, this);
		out.flush();
		return bytes.toByteArray();
	}

	/** Reads this message from data at offset; returns the number of bytes read. */
	public int Load(byte[] data, int offset) throws XDRException {
		if (data == null) {
			throw new XDRException("no data");
		}
		try {
			ByteArrayInputStream bytes = new ByteArrayInputStream(data, offset, data.length - offset);
			DataInputStream in = new DataInputStream(bytes);
			String name = in.readUTF();
			if (!name.equals(getClass().getSimpleName())) {
				throw new XDRException("expected " + getClass().getSimpleName() + " but got " + name);
			}
			readFields(in, this);
			return data.length - offset - bytes.available();
		} catch (IOException e) {
			throw new XDRException(e.toString());
		}
	}

	/** The simple class name a saved message starts with. */
	public static String nameOf(byte[] data) throws XDRException {
		try {
			return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (IOException e) {
			throw new XDRException(e.toString());
		}
	}

	private static Field[] fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		Field[] sorted = list.toArray(new Field[0]);
		Arrays.sort(sorted, new Comparator<Field>() {
			@Override
			public int compare(Field a, Field b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return sorted;
	}

	private static void writeFields(DataOutputStream out, Object o) throws IOException, XDRException {
		try {
			for (Field f : fields(o.getClass())) {
				write(out, f.getGenericType(), f.get(o));
			}
		} catch (IllegalAccessException e) {
			throw new XDRException(e.toString());
		}
	}

	private static void readFields(DataInputStream in, Object o) throws IOException, XDRException {
		try {
			for (Field f : fields(o.getClass())) {
				f.set(o, read(in, f.getGenericType()));
			}
		} catch (IllegalAccessException e) {
			throw new XDRException(e.toString());
		}
	}

	private static void write(DataOutputStream out, Type type, Object v) throws IOException, XDRException {
		if (type == int.class || type == Integer.class) {
			out.writeInt(v == null ? 0 : (Integer) v);
		} else if (type == long.class || type == Long.class) {
			out.writeLong(v == null ? 0 : (Long) v);
		} else if (type == double.class || type == Double.class) {
			out.writeDouble(v == null ? 0 : (Double) v);
		} else if (type == byte.class || type == Byte.class) {
			out.writeByte(v == null ? 0 : (Byte) v);
		} else if (type == boolean.class || type == Boolean.class) {
			out.writeBoolean(v != null && (Boolean) v);
		} else if (type == String.class) {
			out.writeUTF(v == null ? "" : (String) v);
		} else if (type instanceof ParameterizedType) {
			Collection<?> list = (Collection<?>) v;
			Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
			out.writeInt(list == null ? 0 : list.size());
			if (list != null) {
				for (Object e : list) {
					write(out, element, e);
				}
			}
		} else if (type instanceof Class && XDRMessage.class.isAssignableFrom((Class<?>) type)) {
			writeFields(out, v != null ? v : newInstance((Class<?>) type));
		} else {
			throw new XDRException("unsupported field type " + type);
		}
	}

	private static Object read(DataInputStream in, Type type) throws IOException, XDRException {
		if (type == int.class || type == Integer.class) {
			return in.readInt();
		} else if (type == long.class || type == Long.class) {
			return in.readLong();
		} else if (type == double.class || type == Double.class) {
			return in.readDouble();
		} else if (type == byte.class || type == Byte.class) {
			return in.readByte();
		} else if (type == boolean.class || type == Boolean.class) {
			return in.readBoolean();
		} else if (type == String.class) {
			return in.readUTF();
		} else if (type instanceof ParameterizedType) {
			ParameterizedType p = (ParameterizedType) type;
			Type element = p.getActualTypeArguments()[0];
			int size = in.readInt();
			List<Object> list = p.getRawType() == Vector.class ? new Vector<Object>() : new ArrayList<Object>();
			for (int i = 0; i < size; i++) {
				list.add(read(in, element));
			}
			return list;
		} else if (type instanceof Class && XDRMessage.class.isAssignableFrom((Class<?>) type)) {
			Object o = newInstance((Class<?>) type);
			readFields(in, o);
			return o;
		}
		throw new XDRException("unsupported field type " + type);
	}

	private static Object newInstance(Class<?> type) throws XDRException {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new XDRException(e.toString());
		}
	}
}
