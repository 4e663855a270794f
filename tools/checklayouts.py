#!/usr/bin/env python3
"""Checks the layouts of src/main/res/layout against the code that uses them.

For each source file (src/main/java, Java and Kotlin) the layouts it uses are the ones it names
(R.layout.X: setContentView, inflate, adapters' layout ids, RemoteViews) and its Kotlin synthetic
imports (kotlinx.android.synthetic.main.X.*); a ButterKnife *_ViewBinding file counts as its target's.
Every view id the file looks up (findViewById, @BindView/@OnClick, ViewBinding's findRequiredView*,
BaseViewHolder's getView/setText/setGone/..., fragment containers) must be in one of those layouts
(with their <include>s). Also reported: tags that are not view classes, project view classes that
don't exist, casts that don't fit the tag, children looked up inside a view that can't hold them or
outside the parent the code walks, and layouts the file uses that hold none of the views it looks up.

usage: python3 tools/checklayouts.py [PROJECT_ROOT]
One line per fault: `layout: fault (class:line)`.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

ANDROID = '{http://schemas.android.com/apk/res/android}'

# framework view classes the inflater finds without a package, with their superclass
FRAMEWORK = {
    'View': None, 'ViewGroup': 'View', 'TextView': 'View', 'Button': 'TextView', 'EditText': 'TextView',
    'ImageView': 'View', 'ImageButton': 'ImageView', 'CompoundButton': 'Button', 'CheckBox': 'CompoundButton',
    'RadioButton': 'CompoundButton', 'Switch': 'CompoundButton', 'ToggleButton': 'CompoundButton',
    'CheckedTextView': 'TextView', 'AutoCompleteTextView': 'EditText',
    'MultiAutoCompleteTextView': 'AutoCompleteTextView', 'Chronometer': 'TextView', 'TextClock': 'TextView',
    'DigitalClock': 'TextView', 'LinearLayout': 'ViewGroup', 'RelativeLayout': 'ViewGroup',
    'FrameLayout': 'ViewGroup', 'AbsoluteLayout': 'ViewGroup', 'TableLayout': 'LinearLayout',
    'TableRow': 'LinearLayout', 'GridLayout': 'ViewGroup', 'RadioGroup': 'LinearLayout',
    'ScrollView': 'FrameLayout', 'HorizontalScrollView': 'FrameLayout', 'ProgressBar': 'View',
    'AbsSeekBar': 'ProgressBar', 'SeekBar': 'AbsSeekBar', 'RatingBar': 'AbsSeekBar',
    'AdapterView': 'ViewGroup', 'AbsListView': 'AdapterView', 'ListView': 'AbsListView',
    'GridView': 'AbsListView', 'ExpandableListView': 'ListView', 'AbsSpinner': 'AdapterView',
    'Spinner': 'AbsSpinner', 'Gallery': 'AbsSpinner', 'ViewAnimator': 'FrameLayout',
    'ViewFlipper': 'ViewAnimator', 'ViewSwitcher': 'ViewAnimator', 'TextSwitcher': 'ViewSwitcher',
    'ImageSwitcher': 'ViewSwitcher', 'SurfaceView': 'View', 'VideoView': 'SurfaceView',
    'TextureView': 'View', 'WebView': 'AbsoluteLayout', 'ViewStub': 'View', 'Space': 'View',
    'SearchView': 'LinearLayout', 'Toolbar': 'ViewGroup', 'TabHost': 'FrameLayout',
    'TabWidget': 'LinearLayout', 'NumberPicker': 'LinearLayout', 'DatePicker': 'FrameLayout',
    'TimePicker': 'FrameLayout', 'CalendarView': 'FrameLayout', 'QuickContactBadge': 'ImageView',
    'ZoomButton': 'ImageButton', 'MediaController': 'FrameLayout', 'ActionMenuView': 'LinearLayout',
    'StackView': 'AdapterView', 'AdapterViewFlipper': 'AdapterView', 'DialerFilter': 'RelativeLayout',
    'TwoLineListItem': 'RelativeLayout', 'KeyboardView': 'View', 'GestureOverlayView': 'FrameLayout',
    'GLSurfaceView': 'SurfaceView',
}
SPECIAL_TAGS = {'include', 'merge', 'fragment', 'requestFocus', 'view', 'tag', 'blink'}
# library classes with their superclass (simple names), for the cast check
LIBRARY = {
    'CardView': 'FrameLayout', 'MaterialCardView': 'CardView', 'RecyclerView': 'ViewGroup',
    'ConstraintLayout': 'ViewGroup', 'CoordinatorLayout': 'ViewGroup', 'AppBarLayout': 'LinearLayout',
    'CollapsingToolbarLayout': 'FrameLayout', 'NestedScrollView': 'FrameLayout',
    'SwipeRefreshLayout': 'ViewGroup', 'ViewPager': 'ViewGroup', 'ViewPager2': 'ViewGroup',
    'TabLayout': 'HorizontalScrollView', 'DrawerLayout': 'ViewGroup', 'NavigationView': 'FrameLayout',
    'BottomNavigationView': 'FrameLayout', 'FloatingActionButton': 'ImageButton',
    'ExtendedFloatingActionButton': 'MaterialButton', 'MaterialButton': 'AppCompatButton',
    'AppCompatButton': 'Button', 'AppCompatTextView': 'TextView', 'AppCompatEditText': 'EditText',
    'AppCompatImageView': 'ImageView', 'AppCompatImageButton': 'ImageButton',
    'AppCompatCheckBox': 'CheckBox', 'AppCompatRadioButton': 'RadioButton', 'SwitchCompat': 'CompoundButton',
    'AppCompatSpinner': 'Spinner', 'AppCompatSeekBar': 'SeekBar', 'AppCompatRatingBar': 'RatingBar',
    'AppCompatAutoCompleteTextView': 'AutoCompleteTextView', 'MaterialTextView': 'AppCompatTextView',
    'TextInputLayout': 'LinearLayout', 'TextInputEditText': 'AppCompatEditText',
    'MaterialCheckBox': 'AppCompatCheckBox', 'MaterialRadioButton': 'AppCompatRadioButton',
    'SwitchMaterial': 'SwitchCompat', 'Chip': 'AppCompatCheckBox', 'ChipGroup': 'ViewGroup',
    'CircleImageView': 'ImageView', 'ShapeableImageView': 'AppCompatImageView',
    'LottieAnimationView': 'AppCompatImageView', 'ShimmerFrameLayout': 'FrameLayout',
    'ContentLoadingProgressBar': 'ProgressBar', 'Guideline': 'View', 'Group': 'View',
    'Barrier': 'View', 'Flow': 'View', 'LinearLayoutCompat': 'ViewGroup', 'MotionLayout': 'ConstraintLayout',
    'BottomAppBar': 'Toolbar', 'MaterialToolbar': 'Toolbar', 'FragmentContainerView': 'FrameLayout',
    'PlayerView': 'FrameLayout', 'StyledPlayerView': 'FrameLayout', 'SimpleDraweeView': 'ImageView',
}
GROUPLESS = {c for c in list(FRAMEWORK) + list(LIBRARY)
             if c not in ('ViewGroup',) and not any(x == c for x in ())}
LOOKUP_CALLS = ('findViewById|getView|setText|setGone|setVisible|addOnClickListener|addOnLongClickListener|'
                'setTextColor|setImageResource|setBackgroundColor|setBackgroundRes|addClickListenerOnView|'
                'setTextViewText|setViewVisibility|setImageViewResource|setAlpha|setChecked|setTypeface|'
                'setEnabled|setProgress|setOnClickPendingIntent|replace|add|findRequiredView|'
                'findRequiredViewAsType|findOptionalViewAsType|setTag|setRating|setMax|setAdapter|'
                'setImageBitmap|setImageDrawable|setOnClickListener|setOnCheckedChangeListener|linkify')
# View properties that some layouts use as ids; `x.layoutParams` is no child lookup
PROPS = {'layoutParams', 'viewTreeObserver', 'layoutManager', 'tabCount', 'adapter', 'text', 'visibility',
         'context', 'parent', 'tag', 'id', 'rating', 'width', 'height', 'background', 'alpha', 'isChecked', 'isEnabled',
         'rootView', 'itemCount', 'currentItem', 'childCount', 'menu', 'title', 'progress', 'max', 'hint'}
RID = r'(?:[\w.]*\.)?R\.id\.(\w+)'
RE_LOOKUP = re.compile(r'(?:(\w+)\s*(?:\)\s*)?\??\.\s*)?\b(' + LOOKUP_CALLS + r')\s*(?:<\s*([\w.]+)\s*(?:<[^>]*>)?\s*>)?\s*\(\s*(?:source\s*,\s*)?' + RID
                       + r'(?:\s*,\s*"[^"]*"\s*,\s*([\w.]+)\.class)?')
RE_BIND = re.compile(r'@(?:field:)?(?:BindView|OnClick|OnCheckedChanged|OnLongClick|OnTextChanged)\s*\(\s*(?:value\s*=\s*)?(?:\{\s*)?' + RID)
RE_BINDFIELD = re.compile(r'@BindView\s*\(\s*' + RID + r'\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|internal|lateinit|var|val)\s+)*'
                          r'(?:([\w.]+)(?:<[^>]*>)?\s+(\w+)|(\w+)\s*:\s*([\w.]+))')
RE_LAYOUT = re.compile(r'(?:[\w.]*\.)?R\.layout\.(\w+)')
RE_SYNTH = re.compile(r'import\s+kotlinx\.android\.synthetic\.main\.(\w+)(\.view)?\.(\*|\w+)')
RE_CLASSDECL = re.compile(r'\bclass\s+(\w+)(?:<[^>{]*>)?\s*(?:\([^)]*\)\s*)?(?:extends\s+([\w.]+)|:\s*([\w.]+)\s*[(<{,]|:\s*([\w.]+)\s*$)', re.M)


def read(path):
    with open(path, encoding='utf-8', errors='replace') as f:
        return f.read()


def simple(name):
    return name.split('.')[-1] if name else name


class Layouts:
    def __init__(self, resdir):
        self.dir = resdir
        self.raw = {}
        self.trees = {}
        self.errors = {}
        for fn in sorted(os.listdir(resdir)):
            if fn.endswith('.xml'):
                name = fn[:-4]
                try:
                    self.raw[name] = ET.parse(os.path.join(resdir, fn)).getroot()
                except ET.ParseError as e:
                    self.errors[name] = str(e)

    def expanded(self, name, seen=()):
        """(root element copy as list of nodes): each node = dict(tag, id, children, line)"""
        if name in self.trees:
            return self.trees[name]
        root = self.raw.get(name)
        if root is None or name in seen:
            return None

        def conv(el):
            tag = el.tag
            if tag == 'include':
                lay = (el.get('layout') or '').replace('@layout/', '')
                sub = self.expanded(lay, seen + (name,))
                if sub is None:
                    return []
                if sub['tag'] == 'merge':
                    return list(sub['children'])
                node = dict(sub)
                if el.get(ANDROID + 'id'):
                    node['id'] = idname(el.get(ANDROID + 'id'))
                return [node]
            if tag == 'view' and el.get('class'):
                tag = el.get('class')
            kids = []
            for c in el:
                kids.extend(conv(c))
            return [dict(tag=tag, id=idname(el.get(ANDROID + 'id')), children=kids)]
        res = conv(root)
        tree = res[0] if res else None
        self.trees[name] = tree
        return tree


def idname(v):
    if not v:
        return None
    return v.split('/')[-1]


def walk(node, parents=()):
    yield node, parents
    for c in node['children']:
        yield from walk(c, parents + (node,))


def main():
    root = sys.argv[1] if len(sys.argv) > 1 else '.'
    resdir = os.path.join(root, 'src/main/res/layout')
    lays = Layouts(resdir)
    faults = []
    for name, err in lays.errors.items():
        faults.append((name, 'does not parse: %s' % err, ''))

    srcfiles = []
    classes = set()
    supers = {}
    for base in ('src/main/java', 'stubs'):
        for d, _, fs in os.walk(os.path.join(root, base)):
            for f in fs:
                if f.endswith(('.java', '.kt')):
                    p = os.path.join(d, f)
                    rel = os.path.relpath(p, os.path.join(root, base))
                    classes.add(rel.rsplit('.', 1)[0].replace(os.sep, '.'))
                    text = read(p)
                    for m in RE_CLASSDECL.finditer(text):
                        sup = m.group(2) or m.group(3) or m.group(4)
                        supers.setdefault(m.group(1), simple(sup))
                    if base == 'src/main/java':
                        srcfiles.append((p, text))
    known = dict(FRAMEWORK)
    known.update(LIBRARY)
    for k, v in supers.items():
        known.setdefault(k, v)

    def chain(t):
        out = []
        t = simple(t)
        while t and t not in out:
            out.append(t)
            t = known.get(t)
        return out  # ends in 'View' when fully known

    def fits(tag, cast):
        cast = aliases.get(simple(cast), cast)
        c = chain(tag)
        k = chain(cast)
        if not c or c[-1] != 'View' or not k or k[-1] != 'View':
            return True  # unknown class or an interface: no claim
        if '.' not in tag and tag in FRAMEWORK:
            # AppCompat's and Material's inflaters build these framework tags as their own subclasses
            c = c + [x for t in ('AppCompat' + tag, 'Material' + tag) for x in chain(t)]
        return simple(cast) in c

    def is_group(tag):
        c = chain(tag)
        if not c or c[-1] != 'View':
            return True
        return 'ViewGroup' in c

    # tags
    for name in sorted(lays.raw):
        for el in lays.raw[name].iter():
            tag = el.tag
            if not isinstance(tag, str):
                continue
            if '.' not in tag:
                if tag not in FRAMEWORK and tag not in SPECIAL_TAGS:
                    faults.append((name, '<%s> is not a view class' % tag, ''))
            else:
                pkg = tag.rsplit('.', 1)[0]
                if pkg.startswith(('com.norvirex', 'com.evtetra', 'com.lanbeto', 'com.cyvazo')) \
                        and tag not in classes and tag.split('$')[0] not in classes:
                    faults.append((name, '<%s>: no such class' % tag, ''))
            if tag == 'include':
                lay = (el.get('layout') or '').replace('@layout/', '')
                if lay not in lays.raw:
                    faults.append((name, '<include> of missing layout %s' % lay, ''))

    idx = {}  # layout -> {id: [(node, parents)]}

    def ids_of(lay):
        if lay not in idx:
            t = lays.expanded(lay)
            d = {}
            if t is not None:
                for node, parents in walk(t):
                    if node['id']:
                        d.setdefault(node['id'], []).append((node, parents))
            idx[lay] = d
        return idx[lay]

    aliases = {}  # Kotlin import aliases of the file being checked
    by_class = {}
    for p, text in srcfiles:
        by_class[os.path.basename(p).rsplit('.', 1)[0]] = (p, text)

    passed = {}
    names = set(by_class)
    for p, text in srcfiles:
        for m in re.finditer(r'\b([A-Z]\w*)\s*(?:<[^>()]*>)?\s*\(((?:[^()]|\([^()]*\))*)\)', text):
            if m.group(1) in names:
                for lay in re.findall(r'R\.layout\.(\w+)', m.group(2)):
                    if lay in lays.raw:
                        passed.setdefault(m.group(1), set()).add(lay)

    for p, text in srcfiles:
        cls = os.path.basename(p).rsplit('.', 1)[0]
        lines = text.split('\n')
        starts = [0]
        for ln in lines:
            starts.append(starts[-1] + len(ln) + 1)

        def lineof(pos):
            lo, hi = 0, len(starts) - 1
            while lo < hi:
                mid = (lo + hi + 1) // 2
                if starts[mid] <= pos:
                    lo = mid
                else:
                    hi = mid - 1
            return lo + 1
        code = re.sub(r'//[^\n]*', lambda m: ' ' * len(m.group(0)), text)
        aliases.clear()
        aliases.update({m.group(2): m.group(1) for m in re.finditer(r'import\s+([\w.]+)\s+as\s+(\w+)', code)})
        layrefs = [(m.group(1), lineof(m.start())) for m in RE_LAYOUT.finditer(code) if m.group(1) in lays.raw]
        synth = [(m.group(1), lineof(m.start()), bool(m.group(2))) for m in RE_SYNTH.finditer(code)
                 if m.group(1) in lays.raw]
        owner = cls
        if cls.endswith('_ViewBinding'):
            owner = cls[:-len('_ViewBinding')]
            if owner in by_class:
                ot = re.sub(r'//[^\n]*', '', by_class[owner][1])
                layrefs += [(m.group(1), 0) for m in RE_LAYOUT.finditer(ot) if m.group(1) in lays.raw]
                synth += [(m.group(1), 0, bool(m.group(2))) for m in RE_SYNTH.finditer(ot) if m.group(1) in lays.raw]
        # an adapter whose row layout its callers pass in: ClassName(..., R.layout.X, ...)
        for m in passed.get(owner, ()):
            layrefs.append((m, 0))
        used = [l for l, _ in layrefs] + [l for l, _, _ in synth]
        if not used:
            continue
        used_set = list(dict.fromkeys(used))
        allids = {}
        for l in used_set:
            for i, occ in ids_of(l).items():
                allids.setdefault(i, []).extend((l, n, ps) for n, ps in occ)

        def layout_near(line):
            best = None
            for l, ln in layrefs + [(s[0], s[1]) for s in synth]:
                if ln <= line and (best is None or ln >= best[1]):
                    best = (l, ln)
            if best is None:
                best = min(layrefs + [(s[0], s[1]) for s in synth], key=lambda x: x[1])
            return best[0]

        looked = []  # (id, line, cast, receiver)
        for m in RE_LOOKUP.finditer(code):
            recv, call, generic, rid, klass = m.groups()
            if call in ('replace', 'add') and not re.search(r'(beginTransaction\(\)|transaction|ft|fragmentTransaction)\s*\??\.\s*$|\)\s*\.\s*$', code[max(0, m.start() - 40):m.start() + len(recv or '') + 2]):
                pass
            cast = generic or klass
            if not cast:
                before = code[max(0, m.start() - 120):m.start()]
                cm = re.search(r'\(\s*(?!R\.)([A-Z][\w.]*)\s*\)\s*\(?\s*$', before) or \
                    re.search(r'\b([A-Z][\w.]*)(?:<[^>]*>)?\s+\w+\s*=\s*\(?\s*$', before) or \
                    re.search(r':\s*([A-Z][\w.]*)\??\s*=\s*$', before)
                if cm:
                    cast = cm.group(1)
                after = code[m.end():m.end() + 60]
                am = re.match(r'\s*\)\s*(?:!!)?\s*as\??\s+([A-Z][\w.]*)', after)
                if am:
                    cast = am.group(1)
            looked.append((rid, lineof(m.start()), cast, recv, call))
        for m in RE_BIND.finditer(code):
            looked.append((m.group(1), lineof(m.start()), None, None, 'bind'))
        for m in RE_BINDFIELD.finditer(code):
            looked.append((m.group(1), lineof(m.start()), m.group(2) or m.group(5), None, 'bind'))

        # variables bound to ids, for the parent checks
        var2id = {}
        for m in re.finditer(r'\b(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?(?:[\w.]+\.)?(?:findViewById|getView)\s*(?:<[\w.]+>)?\(\s*' + RID + r'\s*\)', code):
            var2id[m.group(1)] = m.group(2)
        for m in RE_BINDFIELD.finditer(code):
            var2id[m.group(3) or m.group(4)] = m.group(1)
        if synth:
            for i in allids:  # synthetic properties are named as their ids
                var2id.setdefault(i, i)

        other = []

        def other_ids():
            if not other:
                ids = set()
                for w in set(re.findall(r'\b([A-Z]\w+)\b', code)):
                    if w in by_class and w != cls:
                        ot = re.sub(r'//[^\n]*', '', by_class[w][1])
                        for l in set(RE_LAYOUT.findall(ot)) | {m.group(1) for m in RE_SYNTH.finditer(ot)}:
                            if l in lays.raw:
                                ids.update(ids_of(l))
                other.append(ids)
            return other[0]

        seen = set()
        usedhit = {l: 0 for l in used_set}
        for rid, line, cast, recv, call in looked:
            if call in ('replace', 'add'):
                if rid not in allids:
                    continue  # not a view lookup we can place (menus, other containers)
            if rid.startswith('action_') or rid in PROPS:
                continue  # menu items, property-named ids
            if recv in ('activity', 'requireActivity', 'getActivity', 'mActivity', 'context', 'parentFragment'):
                continue
            occ = allids.get(rid)
            if not occ and rid in other_ids():
                continue  # in the layout of a class this file works on (an activity, a custom view)
            if not occ:
                key = (rid, line)
                if key in seen:
                    continue
                seen.add(key)
                faults.append((layout_near(line), 'no view @id/%s' % rid, '%s:%d' % (cls, line)))
                continue
            for l, _, _ in occ:
                usedhit[l] += 1
            if cast and simple(cast) not in ('View', 'T', 'V'):
                if not any(fits(n['tag'], cast) for _, n, _ in occ):
                    faults.append((occ[0][0], '@id/%s is <%s>, code casts to %s' % (rid, simple(occ[0][1]['tag']), simple(cast)),
                                   '%s:%d' % (cls, line)))
            if recv and recv in var2id and var2id[recv] != rid:
                pid = var2id[recv]
                pocc = allids.get(pid)
                if pocc:
                    if not any(is_group(n['tag']) for _, n, _ in pocc):
                        faults.append((pocc[0][0], '@id/%s is a bare <%s>, code finds @id/%s inside it' % (pid, simple(pocc[0][1]['tag']), rid),
                                       '%s:%d' % (cls, line)))
                    elif not any(any(pp['id'] == pid for pp in ps) for _, _, ps in occ):
                        faults.append((occ[0][0], '@id/%s is not inside @id/%s' % (rid, pid), '%s:%d' % (cls, line)))

        # Kotlin synthetic parent.child
        viewsynth = [l for l, _, v in synth if v]
        if viewsynth:
            for m in re.finditer(r'\b(\w+)\s*\??\.\s*(\w+)\b', code):
                a, b = m.group(1), m.group(2)
                if a == b or a not in allids or b in PROPS or not any(b in ids_of(l) for l in viewsynth):
                    continue
                line = lineof(m.start())
                if not any(is_group(n['tag']) for _, n, _ in allids[a]):
                    faults.append((allids[a][0][0], '@id/%s is a bare <%s>, code finds @id/%s inside it' % (a, simple(allids[a][0][1]['tag']), b),
                                   '%s:%d' % (cls, line)))
                elif not any(any(pp['id'] == a for pp in ps) for _, _, ps in allids[b]):
                    faults.append((allids[b][0][0], '@id/%s is not inside @id/%s' % (b, a), '%s:%d' % (cls, line)))
            for m in re.finditer(r'\b(\w+)\s+as\??\s+([A-Z]\w*)', code):
                a, cast = m.group(1), m.group(2)
                if a in allids and cast != 'View' and not any(fits(n['tag'], cast) for _, n, _ in allids[a]):
                    faults.append((allids[a][0][0], '@id/%s is <%s>, code casts to %s' % (a, simple(allids[a][0][1]['tag']), cast),
                                   '%s:%d' % (cls, lineof(m.start()))))

        if looked:
            for l, ln in layrefs:
                if usedhit.get(l) == 0 and not ids_of(l) and lays.expanded(l) is not None and not lays.expanded(l)['children']:
                    faults.append((l, 'holds no views, but %s looks views up' % cls, '%s:%d' % (cls, ln)))

    out = {}
    for lay, fault, where in faults:
        out.setdefault((lay, fault), []).append(where)
    for (lay, fault), wheres in sorted(out.items()):
        wheres = [w for w in dict.fromkeys(wheres) if w]
        where = ' (%s%s)' % (wheres[0], ', +%d' % (len(wheres) - 1) if len(wheres) > 1 else '') if wheres else ''
        print('%s: %s%s' % (lay, fault, where))


if __name__ == '__main__':
    main()
