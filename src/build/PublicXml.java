/*
 * Reads three R.java files line by line into a map of resource type to name to id, then walks
 * every regular file under res to collect the names each type defines plus each inline @+id name.
 * It then writes an id item for each inline id and a public entry for each defined name that the R
 * map holds.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: writes values/public.xml so that aapt gives each resource that res/ defines the id
 * that the R classes hold. Arguments: the R.java files' root, the res folder, the output res folder.
 */
public class PublicXml {

	private static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
	/**
	 * Matches hex or decimal int fields such as "int app_name = 0x7f0b0001;". int[] lines don't
	 * match because a bracket follows int.
	 */
	private static final Pattern FIELD = Pattern.compile("(?U)int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
	private static final Pattern VALUE = Pattern.compile("(?U)<(\\w+(?:-array)?)\\s+name=\"([\\w.]+)\"(?:\\s+type=\"(\\w+)\")?");
	/**
	 * VALUE needs name before type, so this catches items that put type first; groups 1 and 2 are
	 * then the type and the name.
	 */
	private static final Pattern ITEM_TYPE = Pattern.compile("<item\\s+type=\"(\\w+)\"\\s+name=\"(\\w+)\"|<item\\s+name=\"(\\w+)\"\\s+type=\"(\\w+)\"");
	private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Integer>> ids = new TreeMap<>();
		for (String pkg : new String[] { "jp/co/ixrorio/otqvzhs", "jp/co/ixrorio/hgheader", "jp/co/ixrorio/lib" }) {
			// Reset per file, so fields that come before a file's first class header are skipped.
			String type = null;
			for (String line : Files.readAllLines(Path.of(args[0], pkg, "R.java"), StandardCharsets.UTF_8)) {
				Matcher c = CLASS.matcher(line);
				if (c.find()) {
					type = c.group(1);
					continue;
				}
				Matcher f = FIELD.matcher(line);
				if (f.find() && type != null) {
					// When a name appears in two R files, the later file's id is the one kept.
					ids.computeIfAbsent(type, k -> new TreeMap<>()).put(f.group(1), Integer.decode(f.group(2)));
				}
			}
		}

		Map<String, Set<String>> defined = new TreeMap<>();
		Set<String> newIds = new TreeSet<>();
		Path res = Path.of(args[1]);
		try (Stream<Path> files = Files.walk(res)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// The type is the folder name up to its first hyphen: drawable-hdpi gives
				// drawable, and values-ja gives values.
				String folder = file.getParent().getFileName().toString().split("-")[0];
				String name = file.getFileName().toString();
				if (name.endsWith(".xml")) {
					String text = Files.readString(file, StandardCharsets.UTF_8);
					Matcher m = NEW_ID.matcher(text);
					while (m.find()) {
						newIds.add(m.group(1));
					}
					if (folder.equals("values")) {
						Matcher v = VALUE.matcher(text);
						while (v.find()) {
							String tag = v.group(1);
							// For example, <string-array name="days"> gives array, and <item
							// name="x" type="dimen"> gives dimen.
							String type = v.group(3) != null ? v.group(3)
									: tag.endsWith("-array") ? "array" : tag;
							if (!type.equals("item") && !type.equals("declare-styleable") && !type.equals("public")) {
								defined.computeIfAbsent(type, k -> new TreeSet<>()).add(v.group(2));
							}
						}
						Matcher t = ITEM_TYPE.matcher(text);
						while (t.find()) {
							if (t.group(1) != null) {
								defined.computeIfAbsent(t.group(1), k -> new TreeSet<>()).add(t.group(2));
							}
						}
						continue;
					}
				}
				// Files outside values, and non-XML files, each define one resource named up to
				// the first dot: icon.9.png gives icon.
				defined.computeIfAbsent(folder, k -> new TreeSet<>()).add(name.replaceFirst("\\..*$", ""));
			}
		}
		defined.computeIfAbsent("id", k -> new TreeSet<>()).addAll(newIds);

		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String id : newIds) {
			out.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
		}
		for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
			Map<String, Integer> values = ids.getOrDefault(e.getKey(), Map.of());
			for (String name : e.getValue()) {
				// R fields use underscores where style names use dots, so Theme.App looks up
				// Theme_App.
				Integer value = values.get(name.replace('.', '_'));
				if (value != null) {
					// For example, 2131427329 prints as 0x7f0b0001.
					out.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), name, value));
				}
			}
		}
		out.append("</resources>\n");
		Path target = Path.of(args[2], "values", "public.xml");
		Files.createDirectories(target.getParent());
		Files.writeString(target, out, StandardCharsets.UTF_8);
	}
}
