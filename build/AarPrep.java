// Build step run by maven-antrun-plugin (see pom.xml): prepares the AARs that Maven copied to target/aars
// so that plain javac, Debian's aapt and Robolectric can use them.
//  1. unpacks each AAR into target/aar/<name>/ and rewrites the aapt2-only constructs of its res/ for aapt v1;
//  2. jetifies the jars still built on the old support library;
//  3. unzips every classes.jar and libs/*.jar into target/classes (the compile and test class path);
//  4. runs aapt: com.daltelin.R into target/generated-sources/r and the resource apk target/resources.ap_,
//     and writes an R for each library package that extends the app's R;
//  5. writes Robolectric's test_config.properties.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Each run starts by deleting and unpacking every AAR again, so it does not depend on the output
 * of a previous run. Classes from different jars land in the one shared target/classes, where a
 * later copy replaces an earlier one.
 */
public class AarPrep {
    /**
     * All four paths are relative, so the step must run with the project root as the working
     * directory.
     */
    static final Path AARS = Paths.get("target/aars"), OUT = Paths.get("target/aar"),
            CLASSES = Paths.get("target/classes"), RSRC = Paths.get("target/generated-sources/r");
    /**
     * The app package gives the path of the R that aapt writes, and it is removed from the library
     * packages so that no generated library R overwrites that file.
     */
    static final String APP_PACKAGE = "com.daltelin";

    public static void main(String[] args) throws Exception {
        List<Path> resDirs = new ArrayList<>();
        // The TreeSet drops duplicates, so two AARs that declare the same package produce one R,
        // written once.
        Set<String> packages = new TreeSet<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(AARS)) {
            // Sorting by file name fixes the processing order, which decides which jar's class
            // file wins when two AARs hold the same class, and the order of the library -S
            // directories passed to aapt.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // Only a trailing ".aar" is stripped, so for example "foo-1.0.aar" unpacks into
            // target/aar/foo-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = OUT.resolve(name);
            // The directory is emptied first so that files left by an earlier version of the same
            // AAR cannot survive and then be sanitized or passed to aapt.
            deleteTree(dir);
            unzip(aar, dir);
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Only the first double-quoted package attribute is used; a manifest without one
                // adds no library R.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                if (m.find()) packages.add(m.group(1));
            }
            Path res = dir.resolve("res");
            // A res directory with no subdirectories left, for example one holding only -v30 and
            // higher folders, is kept off the aapt command.
            if (Files.isDirectory(res) && sanitize(res)) resDirs.add(res);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                // Jetifying rewrites the jar in place before it is unzipped, so target/classes
                // receives the androidx names.
                if (needsJetifier(jar)) jetify(jar);
                unzipClasses(jar, CLASSES);
            }
        }
        // Removing the app package prevents writeLibraryRs from replacing the app's own R with a
        // class that extends itself.
        packages.remove(APP_PACKAGE);
        aapt(resDirs);
        // This must run after aapt, because it reads the nested class names from the R that aapt
        // has just written and made non-final.
        writeLibraryRs(packages);
        writeTestConfig();
    }

    // ---- res rewrites for aapt v1 ----
    static boolean sanitize(Path res) throws IOException {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        boolean any = false;
        for (Path d : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(d.getFileName().toString());
            // The version qualifier counts only when it ends the directory name: values-v31 gives
            // 31 > 29 and is deleted, while values-v29 and drawable-v21 are kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                deleteTree(d);
                continue;
            }
            boolean values = d.getFileName().toString().startsWith("values");
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String t = read(f), o = t;
                    if (values) {
                        // Both the self-closing form and the form with text inside become an item:
                        // <id name="foo"/> becomes <item type="id" name="foo"/>.
                        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                        // The format is dropped from redeclared android: attributes in either
                        // attribute order, for example <attr format="enum" name="android:gravity"
                        // becomes <attr name="android:gravity".
                        t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                        t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
                    } else {
                        // Outside values directories, every quoted @id/ reference becomes @+id/,
                        // which declares the id where it is used.
                        t = t.replace("\"@id/", "\"@+id/");
                    }
                    // A file is written back only when a rewrite changed it.
                    if (!t.equals(o)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Every directory that survives counts, even one without XML files.
            any = true;
        }
        return any;
    }

    // ---- jetifier ----
    static boolean needsJetifier(Path jar) throws IOException {
        boolean support = false, androidx = false;
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps each byte to one char, so the ASCII package names in the class's
                // constant pool can be found with contains.
                String s = new String(z.readAllBytes(), StandardCharsets.ISO_8859_1);
                support |= s.contains("android/support/");
                androidx |= s.contains("androidx/");
            }
        }
        // The result is true only when some class refers to android/support/ and no class refers
        // to androidx/; a jar without classes gives false.
        return support && !androidx;
    }

    static void jetify(Path jar) throws IOException {
        // The jetifier writes to a sibling file, which is then moved over the original, so the
        // later unzip reads the rewritten jar under its old name.
        Path out = jar.resolveSibling("jetified-" + jar.getFileName());
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null);
        p.transform2(Collections.singleton(new FileMapping(jar.toFile(), out.toFile())), true, false);
        Files.move(out, jar, StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- aapt and R ----
    static void aapt(List<Path> resDirs) throws Exception {
        Files.createDirectories(RSRC);
        // -m creates package directories under the -J output, and -f overwrites existing output
        // files.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--min-sdk-version", "21", "-M", "src/main/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-A", "src/main/assets", "-S", "src/main/res"));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        cmd.addAll(Arrays.asList("-J", RSRC.toString(), "-F", "target/resources.ap_"));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build here, before the R file is read.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // library R classes extend the app's nested R classes, so the app's must not be final
        Path r = RSRC.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        Files.write(r, read(r).replace("public static final class", "public static class").getBytes(StandardCharsets.UTF_8));
    }

    static void writeLibraryRs(Set<String> packages) throws IOException {
        Path appR = RSRC.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java");
        // This pattern relies on the final having been removed from the app's R, and it collects
        // kinds such as attr, id and string.
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(read(appR));
        List<String> kinds = new ArrayList<>();
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : packages) {
            // Static fields are inherited, so a reference in library code such as <pkg>.R.string.x
            // resolves to com.daltelin.R.string.x, the single id table that aapt built for all the
            // resources.
            StringBuilder b = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
            for (String k : kinds)
                b.append("  public static final class ").append(k).append(" extends ").append(APP_PACKAGE)
                        .append(".R.").append(k).append(" {}\n");
            b.append("}\n");
            Path f = RSRC.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.write(f, b.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static void writeTestConfig() throws IOException {
        Path f = Paths.get("target/test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        // The paths are written as absolute paths, based on the working directory.
        String base = Paths.get("").toAbsolutePath().toString();
        Files.write(f, ("android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\n"
                + "android_resource_apk=" + base + "/target/resources.ap_\n"
                + "android_custom_package=" + APP_PACKAGE + "\n").getBytes(StandardCharsets.UTF_8));
    }

    // ---- files ----
    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path f = dir.resolve(e.getName()).normalize();
                // Directory entries are skipped; parent directories are created for each file
                // instead.
                if (e.isDirectory()) continue;
                Files.createDirectories(f.getParent());
                // Files.copy reads only the current entry from the zip stream.
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // META-INF is skipped so that manifests and signature files from different jars
                // are not written over each other in target/classes.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path f = dir.resolve(e.getName()).normalize();
                Files.createDirectories(f.getParent());
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every child before its parent (dir/a/b, then dir/a, then dir), so
            // each directory is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
