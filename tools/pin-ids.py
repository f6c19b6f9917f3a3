#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that src/main/res defines and a first-commit R file names,
pinned to that R file's id (ids that only layouts declare are declared there too). Run from the repo root after
adding resources: python3 tools/pin-ids.py"""
import os, re, glob
ids={}
for p in glob.glob('src/main/java/**/R.java',recursive=True)+glob.glob('src/main/java/**/R$*.java',recursive=True):
    s=open(p).read()
    m=re.search(r'R\$(\w+)\.java$',p)
    if m:
        for n,v in re.findall(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);',s): ids[(m.group(1),n)]=v
    else:
        for t,body in re.findall(r'class (\w+) \{(.*?)\n    \}',s,re.S):
            for n,v in re.findall(r'int (\w+) ?= ?(0x[0-9a-fA-F]+|\d+);',body): ids[(t,n)]=v
defined=set()
value_ids=set()
vt={'string':'string','color':'color','dimen':'dimen','bool':'bool','integer':'integer','array':'array','string-array':'array','integer-array':'array','plurals':'plurals','style':'style','drawable':'drawable'}
for p in glob.glob('src/main/res/**/*.xml',recursive=True):
    s=open(p).read()
    d=os.path.basename(os.path.dirname(p)).split('-')[0]
    if d=='values':
        if p.endswith('public.xml'): continue
        for tag,attrs in re.findall(r'<([\w-]+)((?:\s+[\w:]+="[^"]*")+)\s*/?>',s):
            at=dict(re.findall(r'([\w:]+)="([^"]*)"',attrs))
            name=at.get('name')
            if not name: continue
            if tag=='item' and 'type' in at:
                defined.add((at['type'],name))
                if at['type']=='id': value_ids.add(name)
            elif tag in vt: defined.add((vt[tag],name))
    else:
        defined.add((d,os.path.splitext(os.path.basename(p))[0]))
    for n in re.findall(r'@\+id/(\w+)',s): defined.add(('id',n))
for p in glob.glob('src/main/res/*/*'):
    d=os.path.basename(os.path.dirname(p)).split('-')[0]
    if d!='values': defined.add((d,os.path.basename(p).split('.')[0]))
rows=sorted((t,n,v) for (t,n),v in ids.items() if (t,n) in defined)
with open('src/main/res/values/public.xml','w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Ids of the first commit\'s R files, kept for the resources that res/ defines. -->\n<resources>\n')
    for t,n,v in rows:
        if t=='id' and n not in value_ids: f.write(f'    <item type="id" name="{n}"/>\n')
        f.write(f'    <public type="{t}" name="{n}" id="0x{int(v,0):08x}"/>\n')
    f.write('</resources>\n')
print(len(rows),'pinned')
