#!/usr/bin/env python3
"""Resource step of the Maven build (run by exec-maven-plugin in generate-sources).

  android-res.py <android-all.jar> <manifest> <res dir> <assets dir> <target dir>

1. installs Debian's aapt (it ships aapt2 too) and android-framework-res if absent;
2. unzips every AAR that maven-dependency-plugin copied to <target>/aar: its classes.jar
   and libs/*.jar go into <target>/classes (Maven puts no AAR on a class path);
   (tools/weka: Weka relocated into com.pelretia.weka, and jetifier for AARs still on android.support);
3. compiles the AARs' res/ and the app's res/ with aapt2 and links them, libraries first
   and the app last (the app wins), against framework-res.apk (API 29) plus a small
   "android" package holding the public ids that API 30-35 added (android:lStar,
   @android:color/system_*, ...), read from android.R in the android-all jar;
   material >= 1.6 writes <macro> resources, which this aapt2 predates: they are expanded;
4. writes R.java for the app and, from each AAR's R.txt, for its package to
   <target>/generated-sources/r, the resource apk to <target>/resources.ap_, and
   <target>/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, subprocess, sys, zipfile

android_all, manifest, res, assets, target = sys.argv[1:6]
FW = '/usr/share/android-framework-res/framework-res.apk'
aar_dir, work = f'{target}/aar', f'{target}/android-res'

# 1. tools
if not shutil.which('aapt2') or not os.path.exists(FW):
    sudo = [] if os.geteuid() == 0 else ['sudo']
    subprocess.run(sudo + ['apt-get', 'update', '-qq'], check=True)
    subprocess.run(sudo + ['apt-get', 'install', '-y', '-qq', 'aapt', 'android-framework-res'], check=True,
                   env=dict(os.environ, DEBIAN_FRONTEND='noninteractive'))

def aapt2(*args):
    subprocess.run(['aapt2', *args], check=True)

shutil.rmtree(work, ignore_errors=True)
os.makedirs(f'{work}/flat'), os.makedirs(f'{target}/classes', exist_ok=True)

# 1b. build helpers (tools/weka/pom.xml): Weka relocated into com.pelretia.weka -> <target>/classes, and
#     jetifier, which rewrites the AARs that still use android.support.* to androidx
tools = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'weka')
if not os.path.exists(f'{tools}/target/weka-relocated.jar') or not os.path.exists(f'{tools}/target/jetifier.cp'):
    subprocess.run(['mvn', '-B', '-q', '-f', f'{tools}/pom.xml', 'package', 'dependency:build-classpath',
                    '-Dmdep.outputFile=target/jetifier.cp'], check=True)
with zipfile.ZipFile(f'{tools}/target/weka-relocated.jar') as z:
    z.extractall(f'{target}/classes')
def uses_support(aar):
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' not in z.namelist():
            return False
        with z.open('classes.jar') as j, zipfile.ZipFile(j) as jz:
            return any(b'android/support/' in jz.read(n) for n in jz.namelist() if n.endswith('.class'))
old_aars = [f for f in sorted(os.listdir(aar_dir)) if f.endswith('.aar') and not f.startswith(('androidx.', 'com.google.'))
            and uses_support(f'{aar_dir}/{f}')]
if old_aars:
    os.makedirs(f'{work}/jetified')
    pairs = [x for f in old_aars for x in (f'{aar_dir}/{f}', f'{work}/jetified/{f}')]
    subprocess.run(['java', '-cp', open(f'{tools}/target/jetifier.cp').read().strip(),
                    os.path.join(os.path.dirname(tools), 'Jetify.java'), *pairs], check=True)
    for f in old_aars:
        shutil.move(f'{work}/jetified/{f}', f'{aar_dir}/{f}')

# 2. AARs
rtxt, libs = {}, []
for aar in sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar')):
    name, out = aar[:-4], f'{work}/aar/{aar[:-4]}'
    with zipfile.ZipFile(f'{aar_dir}/{aar}') as z:
        z.extractall(out, [n for n in z.namelist() if n.startswith('res/') or n in ('AndroidManifest.xml', 'R.txt')])
        for jar in [n for n in z.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
            with z.open(jar) as j, zipfile.ZipFile(j) as jz:
                jz.extractall(f'{target}/classes', [n for n in jz.namelist() if not n.startswith('META-INF/MANIFEST')])
    if os.path.exists(f'{out}/R.txt'):
        pkg = re.search(r'package="([^"]+)"', open(f'{out}/AndroidManifest.xml').read()).group(1)
        rtxt.setdefault(pkg, set()).update(tuple(l.split(' ', 3)[:3]) for l in open(f'{out}/R.txt') if l.strip())
    if os.path.isdir(f'{out}/res') and os.listdir(f'{out}/res'):
        libs.append((name, f'{out}/res'))

# 3a. <macro> (aapt2 >= 7.1) -> plain values
for name, d in libs:
    xmls = [os.path.join(r, f) for r, _, fs in os.walk(d) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in xmls:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    if not macros:
        continue
    def expand(s):
        while '@macro/' in s:
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)].strip(), s)
        return s
    for f in xmls:
        t = open(f, encoding='utf-8').read()
        n = expand(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t))
        if n != t:
            open(f, 'w', encoding='utf-8').write(n)

# 3b. the public framework resources that API 30-35 added (or made public), as an "android"
#     package with their API-35 ids, linked before framework-res so that its names win
have = set()
for line in subprocess.run(['aapt2', 'dump', 'resources', FW], capture_output=True, text=True).stdout.splitlines():
    m = re.match(r'\s+resource 0x01\w+ (\w+)/(\S+) PUBLIC', line)
    if m:
        have.add((m.group(1), m.group(2).replace('.', '_')))
rtypes = sorted({m.group(1) for m in (re.match(r'android/R\$(\w+)\.class$', n) for n in zipfile.ZipFile(android_all).namelist()) if m} - {'styleable'})
dump = subprocess.run(['javap', '-constants', '-cp', android_all] + [f'android.R${t}' for t in rtypes],
                      capture_output=True, text=True, check=True).stdout
pub, defs, rtype = [], [], None
for line in dump.splitlines():
    m = re.match(r'public static final class android\.R\$(\w+)', line) or re.match(r'public final class android\.R\$(\w+)', line)
    if m:
        rtype = m.group(1)
    m = re.match(r'\s+public static final int (\w+) = (-?\d+);', line)
    if not m or (rtype, m.group(1)) in have:
        continue
    name = m.group(1).replace('_', '.') if rtype == 'style' else m.group(1)
    pub.append(f'<public type="{rtype}" name="{name}" id="0x{int(m.group(2)) & 0xffffffff:08x}"/>')
    defs.append({'attr': f'<attr name="{name}"/>', 'style': f'<style name="{name}" parent=""/>',
                 'array': f'<array name="{name}"/>', 'color': f'<color name="{name}">#0000</color>',
                 'bool': f'<bool name="{name}">false</bool>', 'dimen': f'<dimen name="{name}">0dp</dimen>',
                 'integer': f'<integer name="{name}">0</integer>', 'string': f'<string name="{name}">x</string>'}
                .get(rtype, f'<item type="{rtype}" name="{name}">#0000</item>' if rtype == 'drawable'
                     else f'<item type="{rtype}" name="{name}"/>'))
os.makedirs(f'{work}/ext/res/values')
open(f'{work}/ext/res/values/public.xml', 'w').write('<resources>\n' + '\n'.join(pub + defs) + '\n</resources>\n')
open(f'{work}/ext/AndroidManifest.xml', 'w').write('<manifest package="android"/>\n')
aapt2('compile', '--dir', f'{work}/ext/res', '-o', f'{work}/ext.zip')
aapt2('link', '-x', '--manifest', f'{work}/ext/AndroidManifest.xml', '-o', f'{work}/android-ext.apk', f'{work}/ext.zip')

# 3c. compile and link
overlays = []
for name, d in libs + [('app', res)]:
    aapt2('compile', '--dir', d, '-o', f'{work}/flat/{name}.zip')
    overlays += ['-R', f'{work}/flat/{name}.zip']
gen = f'{target}/generated-sources/r'
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
apk = f'{target}/resources.ap_'
aapt2('link', '-o', apk, '--manifest', manifest, '-I', f'{work}/android-ext.apk', '-I', FW,
      '--auto-add-overlay', *overlays, *(['-A', assets] if os.path.isdir(assets) else []),
      '--java', gen, '--output-text-symbols', f'{work}/R.txt')

# 3d. R classes of the library packages, with the app's ids: the symbols of each AAR's R.txt
#     (what aapt2 --extra-packages does, but without copying every symbol into every package)
value = {}
for line in open(f'{work}/R.txt').read().splitlines():
    jtype, rtype, name, v = line.split(' ', 3)
    value[(jtype, rtype, name)] = v
package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
for pkg, symbols in rtxt.items():
    if pkg == package:
        continue
    java = [f'package {pkg};', 'public final class R {']
    for rtype in sorted({s[1] for s in symbols}):
        java.append(f'  public static final class {rtype} {{')
        for jtype, _, name in sorted(s for s in symbols if s[1] == rtype):
            v = value.get((jtype, rtype, name))
            if v is not None:
                java.append(f'    public static final {jtype} {name} = {v};')
        java.append('  }')
    os.makedirs(f'{gen}/{pkg.replace(".", "/")}', exist_ok=True)
    open(f'{gen}/{pkg.replace(".", "/")}/R.java', 'w').write('\n'.join(java + ['}', '']))

# 4. Robolectric reads this from the test class path (binary resources mode)
cfg = f'{target}/test-classes/com/android/tools'
os.makedirs(cfg, exist_ok=True)
with open(f'{cfg}/test_config.properties', 'w') as f:
    f.write(f'android_merged_manifest={os.path.abspath(manifest)}\n'
            f'android_resource_apk={os.path.abspath(apk)}\n'
            f'android_custom_package={package}\n')
