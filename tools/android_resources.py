#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (argument: the target directory).

Unpacks the AARs that maven-dependency-plugin copied to target/aars (main/ and test/): their
classes go into target/classes or target/test-classes, their resources into target/aar-res.
Debian's aapt (v1) then compiles src/main/res with every AAR's res into target/app.ap_ and writes
R.java for the app, its library packages and each AAR package that has resources. Robolectric
finds the .ap_ through com/android/tools/test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.vellaza.baselib", "com.vellaza.reportlib", "com.vellaza.businesscenterlib", "com.vellaza.webviewlib"]

target = os.path.abspath(sys.argv[1])
base = os.path.dirname(target)


def unzip_jar(data, dest):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for name in jar.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/"):
                jar.extract(name, dest)


def rewrite_values(text):
    """aapt v1 forms of what AARs write for aapt2; the meaning stays."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(match):
        block, seen = match.group(0), set()

        def attr(m):
            name = m.group(1)
            if name in seen:
                return ""
            seen.add(name)
            whole = m.group(0)
            if name.startswith("android:"):
                whole = re.sub(r'\s+format="[^"]*"', "", whole)
            return whole
        return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, block, flags=re.S)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)


def unpack(kind, classes_dir):
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aars", kind, "*", "*.aar"))):
        name = os.path.splitext(os.path.basename(aar))[0]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    unzip_jar(z.read(entry), classes_dir)
            if kind != "main":
                continue
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            rtxt = z.read("R.txt").decode() if "R.txt" in z.namelist() else ""
            if not res or not rtxt.strip():
                continue
            out = os.path.join(target, "aar-res", name)
            shutil.rmtree(out, ignore_errors=True)
            for e in res:
                path = os.path.join(out, e)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(e)
                if e.endswith(".xml"):
                    text = data.decode("utf-8")
                    if e.split("/")[1].startswith("values"):
                        text = rewrite_values(text)
                    else:
                        text = text.replace('="@id/', '="@+id/')
                    data = text.encode("utf-8")
                with open(path, "wb") as f:
                    f.write(data)
            res_dirs.append(os.path.join(out, "res"))
            manifest = z.read("AndroidManifest.xml").decode()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    return res_dirs, packages


classes = os.path.join(target, "classes")
test_classes = os.path.join(target, "test-classes")
os.makedirs(classes, exist_ok=True)
os.makedirs(test_classes, exist_ok=True)
res_dirs, packages = unpack("main", classes)
unpack("test", test_classes)

r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
apk = os.path.join(target, "app.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
       "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
       "-S", os.path.join(base, "src", "main", "res")]
for d in res_dirs:
    cmd += ["-S", d]
cmd += ["-J", r_dir, "-F", apk, "--extra-packages", ":".join(APP_PACKAGES + packages)]
subprocess.run(cmd, check=True)

config = os.path.join(test_classes, "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=" + apk + "\n")
