import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the AARs of a deps module: classes.jar and libs/*.jar are merged into the module's
 * classes; res/ and AndroidManifest.xml go to resDir/name/ for aapt. aapt1 cannot read some
 * things the AARs hold, so the copies are adjusted: the id shorthand becomes an item, the API-31
 * android:lStar attribute and core-splashscreen's API-31 window attributes are cut.
 *
 * Usage: java tools/AarUnpack.java AAR_DIR CLASSES_DIR RES_DIR
 */
public class AarUnpack {
    public static void main(String[] args) throws IOException {
        Path aarDir = Path.of(args[0]);
        Path classes = Path.of(args[1]);
        Path resOut = Path.of(args[2]);
        Files.createDirectories(classes);
        Files.createDirectories(resOut);
        // The output folders are created before this check. A missing AAR_DIR therefore leaves
        // empty outputs rather than an error.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars = new ArrayList<>();
        try (var s = Files.list(aarDir)) {
            // Sorting fixes which AAR is written last when several hold the same class file, so
            // each run gives the same merged classes.
            s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
        }
        for (Path aar : aars) {
            // For example, core-1.aar puts its resources under RES_DIR/core-1/.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path out = resOut.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { mergeJar(in, classes); }
                    } else if (n.equals("AndroidManifest.xml") || n.startsWith("res/")) {
                        Path target = out.resolve(n);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (n.startsWith("res/values") && n.endsWith(".xml")) adjust(target);
                    }
                }
            }
        }
    }

    static void mergeJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so this skips directories and .SF files under META-INF/.
            // Other META-INF files are still copied.
            if (e.isDirectory() || n.startsWith("META-INF/") && n.endsWith(".SF")) continue;
            Path target = classes.resolve(n);
            Files.createDirectories(target.getParent());
            // Files.copy reads the ZipInputStream only up to the end of the current entry. That
            // leaves the stream ready for the next getNextEntry.
            Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void adjust(Path values) throws IOException {
        String xml = Files.readString(values);
        // For example, <id name="foo"/> becomes <item type="id" name="foo"/>. (?s) lets a
        // windowSplashScreen item span lines, and the lazy .*? stops at its own </item>.
        String fixed = xml
                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
                .replaceAll("(?s)<item name=\"android:windowSplashScreen[^\"]*\">.*?</item>", "");
        // A file that no pattern changed is not rewritten.
        if (!fixed.equals(xml)) Files.writeString(values, fixed);
    }
}
