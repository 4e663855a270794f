#!/usr/bin/env python3
"""Computes build-excludes.txt: the app files (src/main/java) that don't compile yet, to a fixpoint.
Needs target/ prepared by `mvn generate-sources` (aar-classes, stripped android-all, R, kotlin plugins).
Usage: fixpoint.py [--start current|all]  (all: start from every file except split pieces A.N.kt)
Needs the compiler and library class paths in target/kc, made once with
  mvn -q -f tools/kc/pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/target/kc/kotlinc.cp
  mvn -q dependency:build-classpath -Dmdep.outputFile=$PWD/target/kc/lib.cp -DincludeScope=compile -DexcludeTypes=aar"""
import os, re, subprocess, sys, tempfile, shutil
M=os.environ.get('APP',os.path.dirname(os.path.dirname(os.path.abspath(__file__)))); T=M+'/target/kc'
SRC=M+'/src/main/java'
split=re.compile(r'\.\d+\.(kt|java)$')
allfiles=sorted(os.path.relpath(os.path.join(r,f),SRC) for r,_,fs in os.walk(SRC) for f in fs if f.endswith(('.kt','.java')))
start=sys.argv[sys.argv.index('--start')+1] if '--start' in sys.argv else 'all'
excl=set()
if start=='current' and os.path.exists(M+'/build-excludes.txt'):
    excl=set(l.strip() for l in open(M+'/build-excludes.txt') if l.strip())
excl|={f for f in allfiles if split.search(f)}
libcp=M+'/target/aar-classes:'+':'.join(j for j in open(T+'/lib.cp').read().strip().split(':') if 'android-all' not in j)
ktcp=M+'/target/android-all-kotlin.jar:'+libcp
javacp=os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')+':'+libcp
extra=[]
for d in [M+'/stubs', M+'/target/generated-sources/r']:
    for r,_,fs in os.walk(d):
        extra+= [os.path.join(r,f) for f in fs if f.endswith(('.kt','.java'))]
errre=re.compile(r'^(\S+\.(?:kt|java)):\d+:\d+: error: (.*)$')
jerr=re.compile(r'^(\S+\.java):\d+: error: (.*)$')
supre=re.compile(r'^\s*class ([\w.$]+), unresolved supertypes')
def fqn_file(fqn):
    parts=fqn.split('.')
    for i in range(len(parts),0,-1):
        base=SRC+'/'+'/'.join(parts[:i])
        for ext in ('.kt','.java'):
            if os.path.exists(base+ext): return base+ext
        d=SRC+'/'+'/'.join(parts[:i-1])
        if os.path.isdir(d):
            try:
                out=subprocess.run(['grep','-lE',r'(class|interface|object) '+parts[i-1]+r'\b',d,'-r','--include=*.kt','--include=*.java'],capture_output=True,text=True).stdout.split()
                if out: return out[0]
            except Exception: pass
    return None
def inc(): return [SRC+'/'+f for f in allfiles if f not in excl]
it=0
reasons={}
while True:
    it+=1
    files=inc()
    kt=[f for f in files+extra if f.endswith('.kt')]
    java=[f for f in files+extra if f.endswith('.java')]
    out=tempfile.mkdtemp()
    with open(out+'/args','w') as a: a.write('\n'.join(kt+java))
    p=subprocess.run(['java','-Xmx6g','-cp',open(T+'/kotlinc.cp').read().strip(),'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
        '-no-stdlib','-no-reflect','-jvm-target','1.8','-Xsuppress-version-warnings','-nowarn','-Xnullability-annotations=@android.annotation:ignore',
        '-Xplugin='+M+'/target/kotlin-plugins/android-extensions-unshaded.jar','-Xplugin='+M+'/target/kotlin-plugins/parcelize-unshaded.jar',
        '-P','plugin:org.jetbrains.kotlin.android:package=com.norvirex.andhra','-P','plugin:org.jetbrains.kotlin.android:variant=main;'+M+'/src/main/res',
        '-classpath',ktcp,'-d',out+'/k','@'+out+'/args'],capture_output=True,text=True,cwd=M)
    open(os.environ.get('LOGS','/tmp')+'/fixlog_k%d.txt'%it,'w').write(p.stdout+p.stderr)
    bad={}
    other=[]
    for l in (p.stdout+p.stderr).splitlines():
        m=errre.match(l)
        sm=supre.match(l)
        if m: bad.setdefault(os.path.abspath(os.path.join(M,m.group(1))),m.group(2))
        elif sm:
            f=fqn_file(sm.group(1))
            if f: bad.setdefault(f,'unresolved supertypes')
            else: other.append(l)
        elif 'error:' in l and 'supertypes of the following' not in l: other.append(l)
    appbad={f for f in bad if f.startswith(SRC+'/')}
    stubbad=[f for f in bad if not f.startswith(SRC+'/')]
    print(f'iter {it}: {len(files)} files, kotlinc rc={p.returncode}, {len(appbad)} app files with errors, {len(stubbad)} other', flush=True)
    for f in stubbad[:20]: print('  NON-APP ERROR', f, bad[f])
    for l in other[:10]: print('  ', l)
    if stubbad or (p.returncode!=0 and not appbad):
        print((p.stdout+p.stderr)[-3000:]); sys.exit(1)
    reasons.update({os.path.relpath(f,SRC):bad[f] for f in appbad})
    if appbad:
        excl|={os.path.relpath(f,SRC) for f in appbad}; shutil.rmtree(out); continue
    # javac
    jf=[f for f in java]
    with open(out+'/jargs','w') as a: a.write('\n'.join(jf))
    p=subprocess.run(['javac','-J-Xmx6g','--release','8','-nowarn','-encoding','UTF-8','-Xmaxerrs','100000','-XDshould-stop.ifError=FLOW',
        '-processorpath',os.path.expanduser('~/.m2/repository/com/github/bumptech/glide/compiler/4.14.2/compiler-4.14.2.jar'),
        '-cp',out+'/k:'+javacp,'-d',out+'/j','-s',out+'/gen','@'+out+'/jargs'],capture_output=True,text=True,cwd=M)
    open(os.environ.get('LOGS','/tmp')+'/fixlog_j%d.txt'%it,'w').write(p.stdout+p.stderr)
    jbad={}
    for l in (p.stdout+p.stderr).splitlines():
        m=jerr.match(l)
        if m: jbad.setdefault(os.path.abspath(os.path.join(M,m.group(1))),m.group(2))
    appj={f for f in jbad if f.startswith(SRC+'/')}
    print(f'iter {it}: javac rc={p.returncode}, {len(appj)} app java files with errors', flush=True)
    for f in [f for f in jbad if not f.startswith(SRC+'/')][:20]: print('  NON-APP JAVA ERROR', f, jbad[f])
    if p.returncode!=0 and not appj:
        print((p.stdout+p.stderr)[-3000:]); sys.exit(1)
    shutil.rmtree(out)
    if not appj: break
    reasons.update({os.path.relpath(f,SRC):jbad[f] for f in appj})
    excl|={os.path.relpath(f,SRC) for f in appj}
with open(M+'/build-excludes.txt','w') as f:
    f.write(''.join(x+'\n' for x in sorted(excl)))
with open(os.environ.get('REASONS','/tmp/fixreasons.tsv'),'w') as f:
    f.write(''.join('%s\t%s\n'%(k,v) for k,v in sorted(reasons.items())))
print('included', len(allfiles)-len(excl), 'of', len(allfiles), '; excluded', len(excl))
