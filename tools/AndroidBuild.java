import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin in generate-sources:
 * 1. copies src/main/java to target/app-sources, leaving out what excluded-sources.txt names
 *    (another list may be given with -Dexcluded.sources=FILE);
 * 2. unpacks each AAR (classes.jar and libs/*.jar into target/classes, test-only AARs into
 *    target/test-classes) and its res/ (mended where aapt v1 cannot read it);
 * 3. runs aapt over src/main/res and the AARs' res/ (and assets/) to make com.welvevio.R and
 *    target/resources.ap_;
 * 4. compiles an R class for every library package, and com.welvevio.yonomilib.R and R2, with the
 *    app's ids into target/classes;
 * 5. writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
 *
 * Arguments: basedir targetDir mainAars allAars androidAllJar excludedSourcesList
 */
public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String APP_PACKAGE = "com.welvevio";
    static final List<String> EXTRA_R = Arrays.asList("com.welvevio.yonomilib.R", "com.welvevio.yonomilib.R2");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        List<Path> mainAars = paths(args[2]);
        List<Path> allAars = paths(args[3]);
        String androidAll = args[4];

        copySources(base, target.resolve("app-sources"), Paths.get(args[5]));

        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarDir = target.resolve("aars");
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        for (Path aar : allAars) {
            boolean main = mainAars.contains(aar);
            Path out = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            String pkg = unpackAar(aar, out, main ? classes : testClasses);
            if (!main) continue;
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            if (Files.isDirectory(out.resolve("assets"))) assetDirs.add(out.resolve("assets"));
            if (Files.isRegularFile(out.resolve("R.txt")) && Files.size(out.resolve("R.txt")) > 0 && pkg != null) {
                libRTxt.put(pkg, out.resolve("R.txt"));
            }
        }

        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        for (Path assets : assetDirs) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        run(cmd);

        Map<String, String> appSymbols = readSymbols(symbols.resolve("R.txt"));
        Path rSources = target.resolve("generated-sources/lib-r");
        deleteTree(rSources);
        List<Path> rFiles = new ArrayList<>();
        rFiles.add(gen.resolve(APP_PACKAGE.replace('.', '/')).resolve("R.java"));
        String appR = new String(Files.readAllBytes(rFiles.get(0)), StandardCharsets.UTF_8);
        for (String extra : EXTRA_R) {
            int dot = extra.lastIndexOf('.');
            String pkg = extra.substring(0, dot), cls = extra.substring(dot + 1);
            Path f = rSources.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
            Files.createDirectories(f.getParent());
            Files.write(f, appR.replaceFirst("package " + Pattern.quote(APP_PACKAGE) + ";", "package " + pkg + ";")
                    .replaceFirst("public final class R \\{", "public final class " + cls + " {")
                    .getBytes(StandardCharsets.UTF_8));
            rFiles.add(f);
        }
        for (Map.Entry<String, Path> e : libRTxt.entrySet()) {
            if (e.getKey().equals(APP_PACKAGE)) continue;
            rFiles.add(writeLibraryR(rSources, e.getKey(), e.getValue(), appSymbols));
        }
        compile(rFiles, classes, androidAll);
        writeTestConfig(base, target, testClasses);
    }

    static List<Path> paths(String list) {
        List<Path> out = new ArrayList<>();
        for (String p : list.split(File.pathSeparator)) if (!p.trim().isEmpty()) out.add(Paths.get(p.trim()));
        return out;
    }

    /** Copies src/main/java to dest, without the files that the list names (globs). */
    static void copySources(Path base, Path dest, Path list) throws IOException {
        Path src = base.resolve("src/main/java");
        List<PathMatcher> excluded = new ArrayList<>();
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
            }
        }
        deleteTree(dest);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                Path to = dest.resolve(rel.toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** Unpacks an AAR into out and its jars into classes; returns the AAR's package. */
    static String unpackAar(Path aar, Path out, Path classes) throws IOException {
        Path stamp = out.resolve(".unpacked");
        if (!Files.exists(stamp)) {
            deleteTree(out);
            unzip(aar, out, null);
            Path res = out.resolve("res");
            if (Files.isDirectory(res)) mendResources(res);
            Files.createDirectories(out);
            Files.write(stamp, new byte[0]);
        }
        Path classesStamp = classes.resolve(".aar-" + out.getFileName());
        if (!Files.exists(classesStamp)) {
            if (Files.exists(out.resolve("classes.jar"))) unzip(out.resolve("classes.jar"), classes, ".class");
            Path libs = out.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path jar : jars) unzip(jar, classes, ".class");
                }
            }
            Files.createDirectories(classes);
            Files.write(classesStamp, new byte[0]);
        }
        Path manifest = out.resolve("AndroidManifest.xml");
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static void unzip(Path zip, Path dest, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (suffix != null && !e.getName().endsWith(suffix))) continue;
                if (suffix != null && e.getName().startsWith("META-INF/")) continue;
                Path to = dest.resolve(e.getName()).normalize();
                if (!to.startsWith(dest)) continue;
                Files.createDirectories(to.getParent());
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what newer AARs hold and aapt v1 rejects. */
    static void mendResources(Path res) throws IOException {
        Pattern idTag = Pattern.compile("<id\\s+name=");
        Pattern androidAttrFormat = Pattern.compile("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        Pattern formatFirst = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"android:");
        Pattern forwardId = Pattern.compile("\"@id/");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                String mended = idTag.matcher(text).replaceAll("<item type=\"id\" name=");
                mended = androidAttrFormat.matcher(mended).replaceAll("$1");
                mended = formatFirst.matcher(mended).replaceAll("<attr name=\"android:");
                if (f.getParent().getFileName().toString().startsWith("layout")) {
                    mended = forwardId.matcher(mended).replaceAll("\"@+id/");
                }
                if (!mended.equals(text)) Files.write(f, mended.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** type/name -> the R.txt line's value, e.g. "id/toolbar" -> "0x7f0a0123". */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) out.put(p[1] + "/" + p[2], p[3]);
        }
        return out;
    }

    static Path writeLibraryR(Path root, String pkg, Path libRTxt, Map<String, String> app) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : Files.readAllLines(libRTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 3) continue;
            String value = app.get(p[1] + "/" + p[2]);
            if (value == null) continue;
            String field = p[0].equals("int[]")
                    ? "public static final int[] " + p[2] + " = " + value + ";"
                    : "public static final int " + p[2] + " = " + value + ";";
            byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(field);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String f : e.getValue()) sb.append("    ").append(f).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path f = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.write(f, sb.toString().getBytes(StandardCharsets.UTF_8));
        return f;
    }

    static void compile(List<Path> sources, Path classes, String classpath) throws IOException {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        Files.createDirectories(classes);
        List<String> options = Arrays.asList("--release", "8", "-nowarn", "-encoding", "UTF-8",
                "-d", classes.toString(), "-classpath", classpath);
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            Iterable<? extends JavaFileObject> units = fm.getJavaFileObjectsFromPaths(sources);
            if (!javac.getTask(null, fm, null, options, null, units).call()) {
                throw new IllegalStateException("R classes did not compile");
            }
        }
    }

    static void writeTestConfig(Path base, Path target, Path testClasses) throws IOException {
        Path f = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        p.setProperty("android_merged_resources", base.resolve("src/main/res").toString());
        p.setProperty("android_merged_assets", base.resolve("src/main/assets").toString());
        p.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", APP_PACKAGE);
        try (OutputStream out = Files.newOutputStream(f)) {
            p.store(out, "Written by tools/AndroidBuild.java");
        }
    }

    static void run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path f : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
