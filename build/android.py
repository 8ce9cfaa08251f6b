#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin at generate-sources).

- unpacks every AAR's classes.jar and libs/*.jar into target/classes;
- copies each AAR's res/, rewriting what aapt v1 with the API-29 framework rejects;
- compiles the app's res with them through aapt into target/resources.ap_;
- fails when the hand-written R.java and aapt disagree on a value;
- writes aapt's R into one generated package and an R per library package that extends it;
- writes Robolectric's test_config.properties.

Usage: android.py <target dir> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = "syreto.matka.vip"
MERGED_PACKAGE = "syreto.matka.vip.generated"

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.abspath(sys.argv[1])
framework = sys.argv[2]
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources/r")


def fix_values(text, macros):
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>\s*', "", text)
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]*)">([\d.]+%)</dimen>', r'<item type="fraction" name="\1">\2</item>', text)
    return text


def fix_xml(folder, text, macros):
    text = re.sub(r"@android:color/system_\w+", "@android:color/black", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r"@dimen/([\w.]+)", lambda m: ("@fraction/" if m.group(1) in macros["%"] else "@dimen/") + m.group(1), text)
    if folder.startswith("values"):
        return fix_values(text, macros)
    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
    return text.replace('"@id/', '"@+id/')


def unpack_aar(aar, name):
    """Classes into target/classes, res (rewritten) into target/aar-res/<name>; gives (res dir, package)."""
    res_dir = os.path.join(target, "aar-res", name)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for entry in names:
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                    inner.extractall(classes)
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        res = [e for e in names if e.startswith("res/") and not e.endswith("/")]
        if not res:
            return None, package
        macros = {"%": set()}  # the macros' values, and under "%" the dimens given in percent
        for entry in res:
            if entry.startswith("res/values"):
                values = z.read(entry).decode("utf-8")
                for m in re.finditer(r'<macro name="([^"]*)">([^<]*)</macro>', values):
                    macros[m.group(1)] = m.group(2)
                macros["%"].update(re.findall(r'<dimen name="([^"]*)">[\d.]+%</dimen>', values))
        shutil.rmtree(res_dir, ignore_errors=True)
        for entry in res:
            out = os.path.join(res_dir, entry[len("res/"):])
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(entry)
            if entry.endswith(".xml"):
                data = fix_xml(entry.split("/")[1], data.decode("utf-8"), macros).encode("utf-8")
            with open(out, "wb") as f:
                f.write(data)
    return res_dir, package


def app_res():
    """The app's res, with res/navigation (unknown to aapt v1) compiled from res/xml under an alias."""
    out = os.path.join(target, "app-res")
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(os.path.join(base, "src/main/res"), out)
    nav = os.path.join(out, "navigation")
    if os.path.isdir(nav):
        aliases = []
        os.makedirs(os.path.join(out, "xml"), exist_ok=True)
        for f in sorted(os.listdir(nav)):
            shutil.move(os.path.join(nav, f), os.path.join(out, "xml", f))
            name = f[:-len(".xml")]
            aliases.append('<item type="navigation" name="%s">@xml/%s</item>' % (name, name))
        os.rmdir(nav)
        with open(os.path.join(out, "values", "navigation_aliases.xml"), "w") as f:
            f.write("<resources>\n%s\n</resources>\n" % "\n".join(aliases))
    return out


def r_values(path):
    """{(type, name): value} of the int fields of an R.java."""
    values, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static (?:final )?class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind:
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def main():
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], set()
    with open(os.path.join(target, "aars.txt")) as f:
        aars = [a for a in f.read().strip().split(os.pathsep) if a]
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-len(".aar")]
        res_dir, package = unpack_aar(aar, name)
        packages.add(package)
        if res_dir:
            res_dirs.append(res_dir)

    aapt_gen = os.path.join(target, "aapt-gen")
    shutil.rmtree(aapt_gen, ignore_errors=True)
    os.makedirs(aapt_gen)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
               "-M", manifest, "-S", app_res()]
    for res_dir in res_dirs:
        command += ["-S", res_dir]
    command += ["-I", framework, "-J", aapt_gen, "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)

    aapt_r = os.path.join(aapt_gen, APP_PACKAGE.replace(".", "/"), "R.java")
    generated = r_values(aapt_r)
    hand_written = r_values(os.path.join(base, "src/main/java", APP_PACKAGE.replace(".", "/"), "R.java"))
    wrong = ["R.%s.%s: R.java %d, aapt %d" % (k[0], k[1], v, generated[k])
             for k, v in sorted(hand_written.items()) if k in generated and generated[k] != v]
    if wrong:
        sys.exit("R.java and aapt disagree:\n  " + "\n  ".join(wrong))

    shutil.rmtree(gen, ignore_errors=True)
    text = open(aapt_r, encoding="utf-8").read()
    text = text.replace("package %s;" % APP_PACKAGE, "package %s;" % MERGED_PACKAGE)
    text = re.sub(r"public (static )?final class", r"public \1class", text)
    kinds = re.findall(r"public static class (\w+)", text)
    merged_dir = os.path.join(gen, MERGED_PACKAGE.replace(".", "/"))
    os.makedirs(merged_dir)
    with open(os.path.join(merged_dir, "R.java"), "w", encoding="utf-8") as f:
        f.write(text)
    for package in sorted(packages - {APP_PACKAGE}):
        folder = os.path.join(gen, package.replace(".", "/"))
        os.makedirs(folder, exist_ok=True)
        body = "".join("    public static final class %s extends %s.R.%s {}\n" % (k, MERGED_PACKAGE, k) for k in kinds)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
            f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))

    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, os.path.join(target, "resources.ap_"), APP_PACKAGE))


main()
