/*
 * Uses the committed R.java's ids twice: once to write public.xml and once to check aapt's result.
 * The steps run in a fixed order. The test manifest and public.xml are written first, because aapt
 * reads both. aapt then links the app's res and every unpacked library res into resources.ap_ and
 * R.java sources. Each generated R.java is patched by addLStar. Only after that is the app's R
 * read back, compared with the committed ids and deleted. test_config.properties is written last,
 * so it is only produced when linking and the id check have both succeeded.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Links the app's resources with Debian's aapt, as the Android build would:
 * - keeps the committed R.java ids: a public.xml made from R.java goes first, and after linking
 *   every id aapt gave the app package must equal R.java's (the build fails otherwise); the
 *   committed R.java is compiled, aapt's app R is dropped, the library R classes stay;
 * - puts android:lStar (API 31, cut from the AAR copies since the API-29 framework lacks it) back
 *   into each generated ColorStateListItem styleable;
 * - writes a test manifest, the resource APK linked with it and Robolectric's test_config.properties.
 *
 * Usage: java tools/ResLink.java TOP TARGET AAR_RES_DIR...
 */
public class ResLink {
    static final String APP_PACKAGE = "is.quamerio.campybara";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * This is the framework attribute id that addLStar inserts. The array keeps its unsigned id
     * order.
     */
    static final int LSTAR = 0x01010647;

    public static void main(String[] args) throws Exception {
        Path top = Path.of(args[0]);
        Path target = Path.of(args[1]);
        Path manifest = top.resolve("src/main/AndroidManifest.xml");
        Path rJava = top.resolve("src/main/java/is/quamerio/campybara/R.java");
        Map<String, Map<String, Integer>> committed = readR(Files.readString(rJava));

        // The resource APK serves Robolectric only, so it is linked with the test manifest: the
        // app's manifest plus the activity that compose ui-test's manifest library would merge in.
        Path testManifest = target.resolve("test-manifest/AndroidManifest.xml");
        Files.createDirectories(testManifest.getParent());
        Files.writeString(testManifest, Files.readString(manifest).replace("</application>",
                "    <activity android:name=\"androidx.activity.ComponentActivity\" android:exported=\"false\" />\n    </application>"));
        Path publicRes = target.resolve("res-public");
        Files.createDirectories(publicRes.resolve("values"));
        Files.writeString(publicRes.resolve("values/public.xml"), publicXml(committed));

        // The public.xml folder is passed as the first -S. --auto-add-overlay lets the later
        // folders add resources it does not declare. -m writes R.java under package folders below
        // -J, which is where appR is looked up.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", testManifest.toString(), "-I", FRAMEWORK,
                "-S", publicRes.toString(), "-S", top.resolve("src/main/res").toString()));
        Set<String> packages = new LinkedHashSet<>();
        // Arguments from index 2 onwards are folders laid out as AarUnpack writes them, with one
        // subfolder per library. A root that does not exist is skipped.
        for (int i = 2; i < args.length; i++) {
            Path root = Path.of(args[i]);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> libs = Files.list(root).sorted()) {
                for (Path lib : (Iterable<Path>) libs::iterator) {
                    Path res = lib.resolve("res");
                    if (!Files.isDirectory(res)) continue;
                    cmd.add("-S");
                    cmd.add(res.toString());
                    // A library with a res folder must also have an AndroidManifest.xml, or
                    // readString throws. The LinkedHashSet drops repeated packages and keeps the
                    // first-seen order.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
                    if (m.find()) packages.add(m.group(1));
                }
            }
        }
        Path gen = target.resolve("generated-sources/aapt");
        // Clearing the folder stops R.java files from an earlier run, with other packages, from
        // being patched or compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // --extra-packages takes a colon-joined list. aapt writes a library R class for each
            // package in it.
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the run here, before any generated R.java is touched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        try (Stream<Path> files = Files.walk(gen)) {
            // Every R.java, the app's and each library's, gets android:lStar.
            for (Path f : (Iterable<Path>) files.filter(f -> f.getFileName().toString().equals("R.java"))::iterator) {
                Files.writeString(f, addLStar(Files.readString(f)));
            }
        }
        Path appR = gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        Map<String, Map<String, Integer>> linked = readR(Files.readString(appR));
        List<String> wrong = new ArrayList<>();
        // Only names in the committed R.java are checked, so extra ids aapt made do not fail the
        // build. Because readR keeps only hex-valued fields, styleable index fields are not
        // compared. That includes the indices addLStar just shifted.
        committed.forEach((type, names) -> names.forEach((name, id) -> {
            Integer got = linked.getOrDefault(type, Map.of()).get(name);
            if (!id.equals(got)) wrong.add(type + "/" + name + " R.java 0x" + Integer.toHexString(id)
                    + ", aapt " + (got == null ? "none" : "0x" + Integer.toHexString(got)));
        }));
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", wrong));
        // The generated app R is removed so that only the committed R.java defines that class.
        Files.delete(appR);

        Path config = target.resolve("generated-test-resources/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are absolute, so the properties file works whatever the tests' working folder
        // is.
        Files.writeString(config, "android_merged_manifest=" + testManifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** type -> name -> id of the int fields in an R.java. */
    static Map<String, Map<String, Integer>> readR(String source) {
        Map<String, Map<String, Integer>> out = new LinkedHashMap<>();
        // Only int fields with a hex value match. Decimal styleable indices and int[] arrays are
        // skipped.
        Pattern field = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
        // Part 0 is the text before the first inner class. Every later part begins with that
        // class's name, such as attr or string.
        String[] parts = source.split("static final class ");
        for (int i = 1; i < parts.length; i++) {
            Matcher cls = Pattern.compile("^(\\w+)").matcher(parts[i]);
            if (!cls.find()) continue;
            Matcher f = field.matcher(parts[i]);
            // A class without hex fields is left out of the result entirely.
            Map<String, Integer> names = new TreeMap<>();
            while (f.find()) names.put(f.group(1), Integer.parseUnsignedInt(f.group(2).substring(2), 16));
            if (!names.isEmpty()) out.put(cls.group(1), names);
        }
        return out;
    }

    static String publicXml(Map<String, Map<String, Integer>> r) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // R.java field names use underscores where style names have dots, so they are turned back.
        // For example, Theme_App is written as Theme.App.
        r.forEach((type, names) -> names.forEach((name, id) -> sb.append("    <public type=\"").append(type)
                .append("\" name=\"").append(type.equals("style") ? name.replace('_', '.') : name)
                .append("\" id=\"0x").append(Integer.toHexString(id)).append("\" />\n")));
        return sb.append("</resources>\n").toString();
    }

    /** Inserts android:lStar into the ColorStateListItem styleable, shifting the later indices. */
    static String addLStar(String r) {
        // Group 1 is the array's opening up to the brace, group 2 the ids, and group 3 the closing
        // brace. The ids are rewritten between them.
        Matcher arr = Pattern.compile("(int\\[\\] ColorStateListItem\\s*=\\s*\\{)([^}]*)(\\})").matcher(r);
        if (!arr.find()) return r;
        List<Integer> ids = new ArrayList<>();
        for (String s : arr.group(2).split(",")) if (!s.isBlank()) ids.add(Integer.decode(s.trim()));
        // An array that already holds lStar is returned unchanged, so patching twice gives the
        // same file.
        if (ids.contains(LSTAR)) return r;
        int pos = 0;
        while (pos < ids.size() && Integer.compareUnsigned(ids.get(pos), LSTAR) < 0) pos++;
        ids.add(pos, LSTAR);
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) values.append(i == 0 ? "\n      " : ", ").append(String.format("0x%08x", ids.get(i)));
        String out = r.substring(0, arr.start()) + arr.group(1) + values + "\n    " + arr.group(3) + r.substring(arr.end());
        final int insert = pos;
        // Each index field at or after the insert point moves up by one. For example, a field
        // equal to 2 becomes 3 when pos is 2, while 0 and 1 stay.
        Matcher idx = Pattern.compile("(int ColorStateListItem_\\w+\\s*=\\s*)(\\d+);").matcher(out);
        StringBuilder sb = new StringBuilder();
        while (idx.find()) {
            int v = Integer.parseInt(idx.group(2));
            idx.appendReplacement(sb, idx.group(1) + (v >= insert ? v + 1 : v) + ";");
        }
        idx.appendTail(sb);
        out = sb.toString();
        // The new constant is placed just before the first existing ColorStateListItem_ field and
        // copies its indentation through $2.
        return out.replaceFirst("(\\n(\\s*)public static (?:final )?int ColorStateListItem_)",
                "\n$2public static final int ColorStateListItem_android_lStar = " + insert + ";$1");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order visits children before their parents, so each folder is empty by
            // the time it is deleted.
            for (Path p : (Iterable<Path>) s.sorted((a, b) -> b.compareTo(a))::iterator) Files.delete(p);
        }
    }
}
