#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

prepare.py parts|all
  1. unpacks the aars that maven-dependency-plugin copied to target/aars (target/aars-test for test-only
     ones): classes.jar and libs/*.jar into target/classes (target/test-classes), res/ into target/aar-res;
  2. links the compiled part of src/main/java into target/selected-src: the files named in parts/*.txt
     ("parts"), or every file but the R.java skeletons ("all", for the error listing); protoc writes the
     classes of src/main/proto there;
  3. runs aapt over src/main/res and the aars' res (with a generated public.xml that keeps the skeletons'
     numeric ids) and src/main/assets: target/resources.ap_ and com.hello.pet.R; every other R package (tools/r_packages.txt,
     the aars' packages) and the butterknife R2 classes get an R whose classes extend the app's;
  4. writes kotlinx.android.synthetic.main.<layout> accessors for the layouts the compiled Kotlin imports.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
JAVA = os.path.join(BASE, 'src', 'main', 'java')
RES = os.path.join(BASE, 'src', 'main', 'res')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = '{http://schemas.android.com/apk/res/android}'
R2 = ['com.hello.pet', 'com.cytavel.bundlelibrary']
# type ids of the R.java skeletons; anim's 0x01 can't be kept (aapt 1 wants type 0x01 to be attr or empty)
TYPE_IDS = {'anim': 0x16, 'animator': 0x02, 'array': 0x03, 'attr': 0x04, 'bool': 0x05, 'color': 0x06, 'dimen': 0x07,
            'drawable': 0x08, 'font': 0x09, 'id': 0x0a, 'integer': 0x0b, 'interpolator': 0x0c, 'layout': 0x0d,
            'menu': 0x0e, 'mipmap': 0x0f, 'plurals': 0x10, 'raw': 0x11, 'string': 0x12, 'style': 0x13,
            'transition': 0x14, 'xml': 0x15}
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
               'style': 'style', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'plurals': 'plurals', 'attr': 'attr', 'drawable': 'drawable', 'fraction': 'fraction'}


ARCH = (b'android/arch/lifecycle/', b'androidx/lifecycle/')


def jetify(path):
    """Points a pre-AndroidX class (rxlifecycle-android-lifecycle 2.x) at androidx.lifecycle: rewrites the
    android/arch/lifecycle/ names in its constant pool."""
    with open(path, 'rb') as f:
        data = f.read()
    if ARCH[0] not in data:
        return
    count = int.from_bytes(data[8:10], 'big')
    out, i, n = [data[:10]], 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length].replace(ARCH[0], ARCH[1])
            out.append(bytes([1]) + len(text).to_bytes(2, 'big') + text)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    with open(path, 'wb') as f:
        f.write(b''.join(out))


def unpack_aars(folder, classes, skip=()):
    """Unpacks each aar once; returns [(package, res dir)] of the aars in folder, and drops from classes every
    file no aar put there (what an earlier build compiled is compiled again, or must not be seen)."""
    out, members = [], set()
    if not os.path.isdir(folder):
        return out
    for name in sorted(os.listdir(folder)):
        if not name.endswith('.aar') or name in skip:
            continue
        dest = os.path.join(TARGET, 'aar-res', name[:-4])
        stamp = os.path.join(dest, '.package-3')  # bump when the unpacking changes
        listing = os.path.join(dest, 'members.txt')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            os.makedirs(dest)
            extracted = []
            with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                for entry in aar.namelist():
                    if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                        jar = os.path.join(dest, entry.replace('/', '_'))
                        with open(jar, 'wb') as f:
                            f.write(aar.read(entry))
                        with zipfile.ZipFile(jar) as j:
                            for member in j.namelist():
                                if member.endswith('.class') or member.startswith('META-INF/') and member.endswith('.kotlin_module'):
                                    j.extract(member, classes)
                                    extracted.append(member)
                                    if member.endswith('.class') and not member.startswith('android/arch/'):
                                        jetify(os.path.join(classes, member))
                        os.remove(jar)
                    elif entry.startswith('res/') and not entry.endswith('/'):
                        path = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(path), exist_ok=True)
                        data = aar.read(entry)
                        if entry.endswith('.xml'):
                            data = rewrite_res(data)
                        with open(path, 'wb') as f:
                            f.write(data)
                package = ET.fromstring(aar.read('AndroidManifest.xml')).get('package', '')
            with open(listing, 'w') as f:
                f.write('\n'.join(extracted))
            with open(stamp, 'w') as f:
                f.write(package)
        with open(stamp) as f:
            package = f.read()
        with open(listing) as f:
            members |= {os.path.normpath(m) for m in f.read().split('\n') if m}
        res = os.path.join(dest, 'res')
        out.append((package, res if os.path.isdir(res) else None))
    for root, _, names in os.walk(classes):
        for n in names:
            path = os.path.join(root, n)
            if os.path.relpath(path, classes) not in members:
                os.remove(path)
    return out


def rewrite_res(data):
    """aapt 1 reads neither <id name="x"/> in values, nor the API 31 attribute android:lStar, nor an @id/ defined later, nor a format on a framework attr."""
    text = data.decode('utf-8')
    text = re.sub(r'<id(\s+name="[^"]*"\s*)/>', r'<item type="id"\1/>', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '', text)
    text = re.sub(r'="@id/', '="@+id/', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    return text.encode('utf-8')


def select_sources(mode):
    """Links the sources that are compiled into target/selected-src."""
    dest = os.path.join(TARGET, 'selected-src')
    shutil.rmtree(dest, ignore_errors=True)
    if mode == 'all':
        files = []
        for root, _, names in os.walk(JAVA):
            for n in names:
                if n != 'R.java' and n.endswith(('.java', '.kt')):
                    files.append(os.path.relpath(os.path.join(root, n), BASE))
    else:
        files = []
        parts = os.path.join(BASE, 'parts')
        for n in sorted(os.listdir(parts)):
            if n.endswith('.txt'):
                with open(os.path.join(parts, n)) as f:
                    files += [l.strip() for l in f if l.strip() and not l.startswith('#')]
    for rel in files:
        src = os.path.join(BASE, rel)
        link = os.path.join(dest, os.path.relpath(src, JAVA))
        os.makedirs(os.path.dirname(link), exist_ok=True)
        if not os.path.exists(link):
            os.symlink(src, link)
    if mode != 'all':
        partial_tables(set(files), dest)
    # the message classes that protoc generates from src/main/proto
    proto = os.path.join(BASE, 'src', 'main', 'proto')
    protos = sorted(os.path.join(proto, n) for n in os.listdir(proto) if n.endswith('.proto'))
    if protos:
        subprocess.run(['protoc', '--proto_path=' + proto, '--java_out=' + dest] + protos, check=True)
    return [os.path.join(BASE, f) for f in files]


# The generated registration tables (WMRouter's route and service tables, the platform service and startup
# loaders' init classes) each name the classes of many parts. A table compiles as it is once every class it
# names does; until then the build compiles a copy of it with the rows whose classes are compiled, as the
# annotation processors generate the tables from the classes a build holds. The tables stay as they are.
TABLES = ['com/sankuai/waimai/router/generated/UriAnnotationInit_', 'com/sankuai/waimai/router/generated/service/',
          'com/sankuai/waimai/router/generated/ServiceLoaderInit', 'com/cytavel/platform/generated/']
STUBS = os.path.join(BASE, 'stubs')


def partial_tables(selected, dest):
    """Writes into dest a copy of each table left out of selected, holding its rows that compile."""
    built = set(selected)

    def declared(package_dir, name):
        # a Kotlin file may hold a class under another file name
        folder = os.path.join(JAVA, package_dir)
        pattern = re.compile(r'^\s*(?:[a-z]+\s+)*(?:class|interface|object)\s+' + name + r'\b', re.M)
        for n in os.listdir(folder) if os.path.isdir(folder) else []:
            rel = 'src/main/java/' + package_dir + '/' + n
            if n.endswith('.kt') and rel in built:
                with open(os.path.join(folder, n)) as f:
                    if pattern.search(f.read()):
                        return True
        return False

    def available(fqn):
        segments = fqn.split('.')
        for i in range(len(segments), 1, -1):
            path = '/'.join(segments[:i])
            for ext in ('.java', '.kt'):
                if 'src/main/java/' + path + ext in built:
                    return True
                if os.path.exists(os.path.join(JAVA, path + ext)):
                    return False
                if os.path.exists(os.path.join(STUBS, path + ext)):
                    return True
        if declared('/'.join(segments[:-1]), segments[-1]):
            return True
        # a project package that lacks the class; anything else is a library's
        return not os.path.isdir(os.path.join(JAVA, *segments[:2]))

    tables = []
    for root, _, names in os.walk(os.path.join(JAVA, 'com')):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), JAVA)
            order = [i for i, t in enumerate(TABLES) if rel.startswith(t)]
            if order and n.endswith('.java'):
                tables.append((order[0], rel))
    for _, rel in sorted(tables):
        if 'src/main/java/' + rel in built:
            continue
        with open(os.path.join(JAVA, rel)) as f:
            lines = f.read().split('\n')
        package = '/'.join(rel.split('/')[:-1])
        imports = {}
        for line in lines:
            m = re.match(r'import\s+([\w.]+)\.(\w+);', line)
            if m:
                imports[m.group(2)] = m.group(1) + '.' + m.group(2)
        out, rows, comment = [], 0, []
        for line in lines:
            code = re.sub(r'//.*', '', re.sub(r'"(?:[^"\\]|\\.)*"', '""', line))
            if line.strip().startswith('//'):
                comment.append(line)
                continue
            if ';' in code and not code.strip().startswith(('package ', '*', '/*')):
                names = set(re.findall(r'\b[a-z]\w*(?:\.[a-z]\w*)+\.[A-Z]\w*(?:\.[A-Z]\w*)*', code))
                if code.startswith('import '):
                    names = {code.split()[1].rstrip(';')}
                else:
                    for simple in set(re.findall(r'(?<![.\w])[A-Z]\w*', code)):
                        if simple in imports:
                            names.add(imports[simple])
                        elif any(os.path.exists(os.path.join(JAVA, package, simple + e)) for e in ('.java', '.kt')):
                            names.add(package.replace('/', '.') + '.' + simple)
                if not all(available(q) for q in names):
                    comment = []
                    continue
                rows += 0 if code.startswith('import ') else 1
            out += comment + [line]
            comment = []
        out += comment
        if rows:
            target = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, 'w') as f:
                f.write('\n'.join(out))
            built.add('src/main/java/' + rel)


def defined_resources(res_dirs):
    """(type, name) of every resource the res folders define, the ids that their <public> tags take, and
    the ids that src/main/res creates with @+id (aapt 1 pins only ids that values define)."""
    defined, public, created = set(), {}, set()
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            kind = folder.split('-')[0]
            for n in sorted(os.listdir(os.path.join(res, folder))):
                path = os.path.join(res, folder, n)
                if kind != 'values':
                    defined.add((kind, n.split('.')[0]))
                if not n.endswith('.xml'):
                    continue
                try:
                    root = ET.parse(path).getroot()
                except ET.ParseError:
                    continue
                if kind == 'values':
                    for el in root:
                        name = el.get('name', '')
                        if el.tag == 'public':
                            public[(el.get('type'), name)] = int(el.get('id'), 16)
                        elif el.tag == 'item' and el.get('type'):
                            defined.add((el.get('type'), name))
                        elif el.tag in VALUE_TYPES:
                            defined.add((VALUE_TYPES[el.tag], name))
                        elif el.tag == 'declare-styleable':
                            defined |= {('attr', a.get('name')) for a in el if not a.get('name', ':').startswith('android:')}
                if res == RES:
                    for el in root.iter():
                        created |= {v[5:] for v in el.attrib.values() if v.startswith('@+id/')}
    return defined, public, created


def styleable_pins(res):
    """Attrs of the styleables that code reads by index, pinned in their declared order to the skeletons' ids."""
    with open(os.path.join(BASE, 'tools', 'pinned_styleables.tsv')) as f:
        wanted = {l.split()[0]: [int(x, 16) for x in l.split()[1:]] for l in f if l.strip()}
    pins = {}
    for folder in os.listdir(res):
        if folder.startswith('values'):
            for n in os.listdir(os.path.join(res, folder)):
                for el in ET.parse(os.path.join(res, folder, n)).getroot().iter('declare-styleable'):
                    ids = wanted.get(el.get('name'))
                    attrs = [a.get('name') for a in el.iter('attr')]
                    if ids is None:
                        continue
                    if len(attrs) != len(ids):
                        sys.exit('%s: declare-styleable %s needs %d attrs' % (n, el.get('name'), len(ids)))
                    for name, rid in zip(attrs, ids):
                        if rid >= 0x7f000000:
                            pins[('attr', name)] = rid
    return pins


def write_public(aars):
    """target/generated-res/values/public.xml: the skeletons' numeric ids for what src/main/res defines,
    the styleable attrs, and one pin for every other type, so that each type keeps its skeleton type id."""
    res_dirs = [RES] + [r for _, r in aars if r]
    defined, public, created = defined_resources(res_dirs)
    ids = set()
    pins, reserved = {}, set()
    with open(os.path.join(BASE, 'tools', 'pinned_ids.tsv')) as f:
        for line in f:
            kind, name, rid = line.split()
            reserved.add(int(rid, 16))
            if kind == 'id' and name in created and (kind, name) not in defined:
                ids.add(name)
                defined.add((kind, name))
            if (kind, name) in defined and kind != 'anim':
                pins[(kind, name)] = int(rid, 16)
    with open(os.path.join(BASE, 'tools', 'pinned_styleables.tsv')) as f:
        reserved |= {int(x, 16) for l in f for x in l.split()[1:]}
    pins.update(styleable_pins(RES))
    for key in public:
        pins.pop(key, None)
    taken = {}
    for (kind, name), rid in list(pins.items()) + list(public.items()):
        taken.setdefault(rid, []).append((kind, name))
    clash = {hex(rid): names for rid, names in taken.items() if len(names) > 1}
    if clash:
        sys.exit('one id pinned for several resources: %s' % clash)
    for kind in sorted({k for k, _ in defined if k in TYPE_IDS}):
        if any(k == kind for k, _ in list(pins) + list(public)):
            continue
        name = min(n for k, n in defined if k == kind)
        rid = 0x7f000000 | TYPE_IDS[kind] << 16
        while rid in taken or rid in reserved:
            rid += 1
        pins[(kind, name)] = rid
    folder = os.path.join(TARGET, 'generated-res', 'values')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by tools/prepare.py -->\n<resources>\n')
        for name in sorted(ids):
            f.write('    <item type="id" name="%s" />\n' % name)
        for (kind, name), rid in sorted(pins.items(), key=lambda x: x[1]):
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, name, rid))
        f.write('</resources>\n')
    return os.path.dirname(folder)


def run_aapt(aars):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    with open(os.path.join(BASE, 'tools', 'r_packages.txt')) as f:
        packages = {l.strip() for l in f if l.strip()}
    packages |= {p for p, _ in aars if p}
    packages.discard('com.hello.pet')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', RES, '-S', write_public(aars)]
    for _, res in aars:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    # every other R package (and R2) names the app's R: its classes extend the app's, whose fields they inherit
    app = os.path.join(gen, 'com', 'hello', 'pet', 'R.java')
    with open(app) as f:
        text = f.read()
    types = re.findall(r'public static final class (\w+) \{', text)
    with open(app, 'w') as f:
        f.write(re.sub(r'public static final class (\w+) \{', r'public static class \1 {', text))
    body = ''.join('    public static final class %s extends com.hello.pet.R.%s {}\n' % (t, t) for t in types)
    for package, name in [(p, 'R') for p in sorted(packages)] + [(p, 'R2') for p in R2]:
        folder = os.path.join(gen, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, name + '.java'), 'w') as f:
            f.write('package %s;\n\npublic final class %s {\n%s}\n' % (package, name, body))


def view_type(tag):
    if tag in ('View', 'ViewGroup', 'ViewStub', 'TextureView', 'SurfaceView'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'view'):
        return 'android.view.View'
    return tag if '.' in tag else 'android.widget.' + tag


def layout_ids(path):
    ids = {}
    for el in ET.parse(path).iter():
        value = el.get(ANDROID + 'id') or ''
        if value.startswith('@+id/') or value.startswith('@id/'):
            tag = el.tag if el.tag != 'view' else el.get('class', 'View')
            ids.setdefault(value.split('/', 1)[1], view_type(tag))
    return ids


def write_synthetic(sources, mode):
    """kotlinx.android.synthetic accessors (the retired Kotlin Android Extensions) over findViewById."""
    gen = os.path.join(TARGET, 'generated-sources', 'synthetic')
    shutil.rmtree(gen, ignore_errors=True)
    wanted = set()
    for src in sources:
        if src.endswith('.kt'):
            with open(src, encoding='utf-8') as f:
                wanted |= set(re.findall(r'^import kotlinx\.android\.synthetic\.main\.(\w+)', f.read(), re.M))
    layouts = {}
    for folder in sorted(os.listdir(RES)) if os.path.isdir(RES) else []:
        if folder == 'layout' or folder.startswith('layout-'):
            for n in os.listdir(os.path.join(RES, folder)):
                name = n[:-4]
                if n.endswith('.xml') and (mode == 'all' or name in wanted):
                    layouts.setdefault(name, {}).update(layout_ids(os.path.join(RES, folder, n)))
    for name, ids in layouts.items():
        for sub, receivers in (('', ['android.app.Activity', 'android.app.Dialog', 'androidx.fragment.app.Fragment', 'android.app.Fragment']),
                               ('.view', ['android.view.View'])):
            package = 'kotlinx.android.synthetic.main.' + name + sub
            lines = ['// Generated by tools/prepare.py from res/layout*/%s.xml' % name,
                     '@file:Suppress("DEPRECATION")', 'package ' + package, '']
            for vid, vtype in sorted(ids.items()):
                for receiver in receivers:
                    owner = {'androidx.fragment.app.Fragment': 'requireView().', 'android.app.Fragment': 'view!!.'}.get(receiver, '')
                    lines.append('inline val %s.%s: %s get() = %sfindViewById<%s>(com.hello.pet.R.id.%s)'
                                 % (receiver, vid, vtype, owner, vtype, vid))
            path = os.path.join(gen, *package.split('.'), 'Views.kt')
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'w') as f:
                f.write('\n'.join(lines) + '\n')


def main():
    mode = sys.argv[1] if len(sys.argv) > 1 else 'parts'
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(os.path.join(TARGET, 'tmp'), exist_ok=True)
    aars = unpack_aars(os.path.join(TARGET, 'aars'), classes)
    main_aars = set(os.listdir(os.path.join(TARGET, 'aars'))) if os.path.isdir(os.path.join(TARGET, 'aars')) else set()
    unpack_aars(os.path.join(TARGET, 'aars-test'), os.path.join(TARGET, 'test-classes'), skip=main_aars)
    sources = select_sources(mode)
    run_aapt(aars)
    write_synthetic(sources, mode)


if __name__ == '__main__':
    main()
