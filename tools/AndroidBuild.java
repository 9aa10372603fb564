/*
 * The Android part of the Maven build, run by exec-maven-plugin at generate-sources with the project's
 * folder as its argument. It unpacks the classes of the AARs that maven-dependency-plugin copied
 * (target/aar/main into target/classes, target/aar/test into target/test-classes), rewrites their
 * resources into what Debian's aapt v1 reads, links src/main/res with them against framework-res.apk
 * into R for com.example.notes and target/app.ap_, writes an R class for each library package from
 * that library's R.txt with the linked ids, and tells Robolectric where the manifest and resources are.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidBuild {
  /**
   * Passed to aapt with -I so that android: references and framework attributes resolve.
   */
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  /**
   * Matches the -vNN qualifier of a resource folder, at the end or before another dash. For
   * example, "values-night-v31" gives 31.
   */
  static final Pattern NEW_API = Pattern.compile("-v(\\d+)(-|$)");
  /**
   * Only matches a macro written on one line with no nested tags.
   */
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
  static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]).toAbsolutePath();
    Path target = base.resolve("target");
    Path libRes = target.resolve("aar-res");
    Path rDir = target.resolve("generated-sources/r");
    // Old outputs are cleared first so that resources or R classes from a removed AAR cannot
    // survive into this build.
    deleteTree(libRes);
    deleteTree(rDir);
    Files.createDirectories(rDir);

    // Insertion order follows the sorted AAR list. A package seen in two AARs keeps the later
    // R.txt.
    Map<String, Path> symbols = new LinkedHashMap<>();
    // aapt v1 gives the first -S directory precedence. The app's own res is listed first so it
    // overrides the libraries, and --auto-add-overlay lets the later directories add resources the
    // app lacks.
    List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
        "-S", base.resolve("src/main/res").toString()));
    for (Path aar : list(target.resolve("aar/main"))) {
      Path out = libRes.resolve(aar.getFileName().toString().replace(".aar", ""));
      String pkg = unpack(aar, target.resolve("classes"), out);
      if (Files.isDirectory(out.resolve("res"))) {
        command.add("-S");
        command.add(out.resolve("res").toString());
      }
      if (pkg != null && Files.exists(out.resolve("R.txt"))) {
        symbols.put(pkg, out.resolve("R.txt"));
      }
    }
    // Test AARs contribute classes only. A null res makes unpack skip everything else, so no
    // package is returned.
    for (Path aar : list(target.resolve("aar/test"))) {
      unpack(aar, target.resolve("test-classes"), null);
    }
    // Macros are inlined after every main AAR is unpacked because one library's files may use a
    // macro defined in another. This must happen before aapt reads them.
    inlineMacros(libRes);

    command.addAll(List.of("-J", rDir.toString(), "-F", target.resolve("app.ap_").toString(),
        "--output-text-symbols", target.toString()));
    // inheritIO shows aapt's output in the build log, and a nonzero exit stops the build before
    // any R is written.
    Process aapt = new ProcessBuilder(command).inheritIO().start();
    if (aapt.waitFor() != 0) {
      throw new IllegalStateException("aapt failed");
    }

    Map<String, String> linked = new HashMap<>();
    // Only plain "int" lines are kept, keyed "type name". For example, "int attr colorPrimary
    // 0x7f030001" maps "attr colorPrimary" to "0x7f030001". The limit of 4 keeps the value whole.
    for (String line : Files.readAllLines(target.resolve("R.txt"))) {
      String[] p = line.split(" ", 4);
      if (p[0].equals("int")) {
        linked.put(p[1] + " " + p[2], p[3]);
      }
    }
    for (Map.Entry<String, Path> lib : symbols.entrySet()) {
      // aapt already generated R for the app's own package with -J, so it is not written twice.
      if (!lib.getKey().equals("com.example.notes")) {
        writeR(lib.getKey(), Files.readAllLines(lib.getValue()), linked, rDir);
      }
    }

    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config,
        "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_resource_apk=" + target.resolve("app.ap_") + "\n"
            + "android_custom_package=com.example.notes\n");
  }

  /** Unpacks an AAR's classes into classes, and its res and R.txt into res; gives its package. */
  static String unpack(Path aar, Path classes, Path res) throws IOException {
    String pkg = null;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : java.util.Collections.list(zip.entries())) {
        String name = e.getName();
        if (e.isDirectory()) {
          continue;
        }
        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
          try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
              if (!c.isDirectory() && !c.getName().equals("META-INF/MANIFEST.MF")) {
                write(classes.resolve(c.getName()), jar.readAllBytes());
              }
            }
          }
        } else if (res == null) {
          continue;
        } else if (name.equals("AndroidManifest.xml")) {
          // The first package="..." in the manifest is taken. Without one, pkg stays null and main
          // writes no R for this AAR.
          Matcher m = PACKAGE.matcher(read(zip.getInputStream(e)));
          pkg = m.find() ? m.group(1) : null;
        } else if (name.equals("R.txt")) {
          write(res.resolve(name), zip.getInputStream(e).readAllBytes());
        } else if (name.startsWith("res/")) {
          // The folder is the second path segment. For example, "res/values-v31/values.xml" yields
          // 31 and is dropped, while v29 and unqualified folders are kept.
          Matcher api = NEW_API.matcher(name.split("/")[1]);
          if (api.find() && Integer.parseInt(api.group(1)) > 29) {
            continue;
          }
          byte[] data = zip.getInputStream(e).readAllBytes();
          // Only XML is rewritten. Other resources are copied byte for byte, and files under
          // res/values* get the values-only rewrites.
          if (name.endsWith(".xml")) {
            data = forAapt(new String(data, StandardCharsets.UTF_8), name.startsWith("res/values"))
                .getBytes(StandardCharsets.UTF_8);
          }
          write(res.resolve(name), data);
        }
      }
    }
    return pkg;
  }

  /** Rewrites what only aapt2 or a framework newer than API 29 understands. */
  static String forAapt(String xml, boolean values) {
    // lStar is removed in all three forms it appears in: attribute declaration, style item and
    // inline attribute.
    xml = xml.replaceAll("<attr name=\"android:lStar\"[^>]*/>", "")
        .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "")
        .replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    if (!values) {
      // Layouts and other non-values XML get "@id/x" turned into "@+id/x", so aapt v1 creates the
      // id if no values file declares it.
      return xml.replace("\"@id/", "\"@+id/");
    }
    // <id name="x"/> becomes an id item, and a dimen whose value ends in '%' becomes a dimen item.
    // Declarations of android: attrs lose their format. quoteReplacement keeps any '$' or '\' in
    // the matched text from being read as group references.
    return xml.replaceAll("<id name=(\"[^\"]+\")\\s*/>", "<item type=\"id\" name=$1/>")
        .replaceAll("<dimen name=(\"[^\"]+\")>([^<]*%)</dimen>", "<item type=\"dimen\" name=$1>$2</item>")
        .transform(x -> ANDROID_ATTR.matcher(x).replaceAll(
            a -> Matcher.quoteReplacement(a.group().replaceAll("\\s*format=\"[^\"]*\"", ""))));
  }

  /** Replaces each @macro/ use with the macro's value and drops the macros, which aapt v1 lacks. */
  static void inlineMacros(Path libRes) throws IOException {
    // One map spans every file, so a macro name defined twice keeps the value from the last file
    // read.
    Map<String, String> macros = new HashMap<>();
    List<Path> files;
    try (Stream<Path> walk = Files.walk(libRes)) {
      files = walk.filter(p -> p.toString().endsWith(".xml")).toList();
    }
    // All definitions are collected before any file is rewritten, so a use can precede its
    // definition.
    for (Path f : files) {
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) {
        macros.put(m.group(1), m.group(2).trim());
      }
    }
    for (Path f : files) {
      String xml = Files.readString(f);
      if (!xml.contains("macro")) {
        continue;
      }
      xml = MACRO.matcher(xml).replaceAll("");
      // Replacement repeats so a macro whose value is itself an @macro/ reference is expanded too.
      // An unknown name yields null, which quoteReplacement rejects with an exception that stops
      // the build.
      while (xml.contains("@macro/")) {
        Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(xml);
        xml = m.replaceAll(r -> Matcher.quoteReplacement(macros.get(r.group(1))));
      }
      Files.writeString(f, xml);
    }
  }

  /** Writes R for a library package: its own R.txt names, with the ids that aapt linked. */
  static void writeR(String pkg, List<String> lines, Map<String, String> linked, Path rDir)
      throws IOException {
    Map<String, StringBuilder> types = new LinkedHashMap<>();
    // The inner loop advances i past the index lines it consumes, so the outer loop does not see
    // them again.
    for (int i = 0; i < lines.size(); i++) {
      String[] p = lines.get(i).split(" ", 4);
      StringBuilder type = types.computeIfAbsent(p[1], t -> new StringBuilder());
      if (p[0].equals("int[]")) {
        // The array's attributes come in the index lines that follow it; re-sort them by linked id.
        String[] ids = p[3].replaceAll("[{} ]", "").split(",");
        List<String[]> attrs = new ArrayList<>();
        for (; i + 1 < lines.size() && lines.get(i + 1).startsWith("int styleable " + p[2] + "_"); i++) {
          String[] child = lines.get(i + 1).split(" ");
          String attr = child[2].substring(p[2].length() + 1);
          // android_ attributes keep the R.txt value. The rest take the linked attr id, falling
          // back to the R.txt value when aapt linked none.
          String id = attr.startsWith("android_") ? ids[Integer.parseInt(child[3])]
              : linked.getOrDefault("attr " + attr, ids[Integer.parseInt(child[3])]);
          attrs.add(new String[] {child[2], id});
        }
        // Long.decode reads the 0x form. Indexes are renumbered to sorted positions; for example,
        // linked ids 0x7f030005 for a and 0x010100d4 for android_b give android_b index 0 and a
        // index 1.
        attrs.sort(Comparator.comparingLong(a -> Long.decode(a[1])));
        List<String> sorted = new ArrayList<>();
        for (int k = 0; k < attrs.size(); k++) {
          sorted.add(attrs.get(k)[1]);
          type.append("    public static final int ").append(attrs.get(k)[0]).append(" = ").append(k).append(";\n");
        }
        type.append("    public static final int[] ").append(p[2]).append(" = { ")
            .append(String.join(", ", sorted)).append(" };\n");
      } else if (!p[1].equals("styleable")) {
        type.append("    public static final int ").append(p[2]).append(" = ")
            .append(linked.getOrDefault(p[1] + " " + p[2], "0")).append(";\n");
      }
    }
    // Each type becomes a nested static class, in the order types first appeared in R.txt.
    StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
    types.forEach((type, fields) -> java.append("  public static final class ").append(type)
        .append(" {\n").append(fields).append("  }\n"));
    write(rDir.resolve(pkg.replace('.', '/') + "/R.java"),
        java.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * A missing folder gives an empty list, and sorting keeps the AAR order, and so overwrites,
   * stable between runs.
   */
  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) {
      return List.of();
    }
    try (Stream<Path> s = Files.list(dir)) {
      return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
    }
  }

  static String read(InputStream in) throws IOException {
    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
  }

  static void write(Path file, byte[] data) throws IOException {
    Files.createDirectories(file.getParent());
    Files.write(file, data);
  }

  /**
   * Reverse order deletes children before their parents, since Files.delete fails on a non-empty
   * directory.
   */
  static void deleteTree(Path dir) throws IOException {
    if (Files.exists(dir)) {
      try (Stream<Path> walk = Files.walk(dir)) {
        for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) {
          Files.delete(p);
        }
      }
    }
  }
}
