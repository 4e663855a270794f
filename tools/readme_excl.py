import collections,os,re
M=os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
excl=[l.strip() for l in open(M+'/build-excludes.txt') if l.strip() and not l.startswith('#')]
reasons={}
R=os.environ.get('REASONS','/tmp/fixreasons.tsv')
if os.path.exists(R):
    for l in open(R):
        k,_,v=l.rstrip('\n').partition('\t'); reasons[k]=v
split=re.compile(r'\.\d+\.(kt|java)$')
by=collections.Counter(os.path.dirname(f) for f in excl)
out=['## Parts left out, and why','',
 'Every file listed in `build-excludes.txt` stays out of the build because it does not compile yet: it uses a class,',
 'member or resource that is still missing or typed otherwise, or it uses another file that is left out. The table',
 'gives, for each file, the first compiler error that kept it out ("depends on a left-out file" errors are the',
 'knock-on effect of another file on the list). Split pieces (`A.N.kt`) stay out until merged into `A`.','',
 '| package | files left out |','|---|---|']
for d,n in sorted(by.items()): out.append(f'| `{d}` | {n} |')
out+=['','<details><summary>First error of each left-out file</summary>','','| file | first error |','|---|---|']
for f in excl:
    r=reasons.get(f,'split piece, not merged yet' if split.search(f) else 'uses a left-out file')
    r=r.replace('|','\\|')[:160]
    out.append(f'| `{f}` | {r} |')
out+=['','</details>','']
s=open(M+'/README.md').read()
i=s.find('## Parts left out, and why')
s=s[:i]+'\n'.join(out) if i>=0 else s+'\n'+'\n'.join(out)
open(M+'/README.md','w').write(s)
print(len(excl),'files listed')
