// Stand-in for the engine's recognition dictionary (not served here): no dictionary and no licence
// exist on this build, so it never counts as initialised.
package dalravex.exocrengine;

public class DictManager {
	public static boolean hasInit() {
		return false;
	}
}
