import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;

/**
 * Writes the hosts file of the test JVM: the hosts of stubs/hosts, on a loopback address of this
 * build's own (127.x.y.z, picked at random), so that builds running side by side on one machine
 * do not share the stand-in server's address and port. localhost stays 127.0.0.1.
 * Usage: StandInHosts stubs/hosts target/hosts
 */
public class StandInHosts {
	public static void main(String[] args) throws Exception {
		SecureRandom random = new SecureRandom();
		String ip = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
		StringBuilder out = new StringBuilder();
		for (String line : Files.readAllLines(Path.of(args[0]))) {
			out.append(line.endsWith(" localhost") ? line : line.replace("127.0.0.1", ip)).append('\n');
		}
		Files.createDirectories(Path.of(args[1]).getParent());
		Files.writeString(Path.of(args[1]), out);
	}
}
