/*
 * Runs in two passes: the jetifier rewrites all AARs in one call over a set of input-to-output
 * file mappings, and only then is each rewritten copy opened and its jars and resource entries
 * copied out, named after the AAR's file name.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Usage: AarTool aarDir jetifiedDir jarsDir resDir
 * 1. Jetifies every *.aar in aarDir (android.support -> androidx) into jetifiedDir.
 * 2. From each jetified AAR, copies classes.jar and libs/*.jar into jarsDir, and
 *    res/, AndroidManifest.xml, R.txt, assets/ into resDir/NAME/.
 */
public class AarTool {
    public static void main(String[] args) throws Exception {
        // Exactly four paths are expected, in order; with fewer arguments this throws
        // ArrayIndexOutOfBoundsException.
        File in = new File(args[0]), jet = new File(args[1]), jars = new File(args[2]), res = new File(args[3]);
        jet.mkdirs(); jars.mkdirs(); res.mkdirs();
        Set<FileMapping> maps = new LinkedHashSet<>();
        // listFiles returns null when aarDir is not a directory, and the sort below then throws.
        File[] files = in.listFiles((d, n) -> n.endsWith(".aar"));
        // Sorting by name fixes the order of the mapping set and of the copy loop from run to run.
        Arrays.sort(files);
        for (File f : files) maps.add(new FileMapping(f, new File(jet, f.getName())));
        // reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        System.out.println("jetifier: rewrote " + p.transform2(maps, true, false).getNumberOfLibsModified() + " of " + maps.size() + " AARs");
        for (File f : files) {
            // Drops the four characters of ".aar": "foo-1.0.aar" becomes "foo-1.0".
            String name = f.getName().substring(0, f.getName().length() - 4);
            // Reads the jetified copy, which the transform above wrote under the same file name.
            try (ZipFile z = new ZipFile(new File(jet, f.getName()))) {
                for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements();) {
                    ZipEntry en = e.nextElement();
                    if (en.isDirectory()) continue;
                    String n = en.getName();
                    Path target = null;
                    // For foo-1.0.aar, classes.jar becomes foo-1.0.jar and libs/bar.jar becomes
                    // foo-1.0-bar.jar; substring(5) removes "libs/".
                    if (n.equals("classes.jar")) target = jars.toPath().resolve(name + ".jar");
                    else if (n.startsWith("libs/") && n.endsWith(".jar")) target = jars.toPath().resolve(name + "-" + n.substring(5));
                    else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml") || n.equals("R.txt"))
                        target = res.toPath().resolve(name).resolve(n);
                    // Entries that match none of the cases above are not copied.
                    if (target == null) continue;
                    // Directory entries were skipped, so each file's parent folders are created
                    // here.
                    Files.createDirectories(target.getParent());
                    // REPLACE_EXISTING lets a rerun overwrite earlier output.
                    try (InputStream is = z.getInputStream(en)) { Files.copy(is, target, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }
}
