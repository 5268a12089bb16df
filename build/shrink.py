#!/usr/bin/env python3
"""Recomputes build/excluded.txt: the files of src/main/java that do not compile yet.

Starts from an empty list, compiles, leaves out every file the compilers report an error in,
and repeats until the rest compiles. Run it after a change that lets files in (or keeps them out).
"""
import os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
listing = os.path.join(root, 'build', 'excluded.txt')
src = os.path.join(root, 'src', 'main', 'java')
error = re.compile(r'^\[ERROR\] (?:file://)?\S*/build-src/(\S+?\.(?:kt|java))[:\[]')

excluded = set()
while True:
    with open(listing, 'w') as f:
        f.writelines(p + '\n' for p in sorted(excluded))
    # Classes left from an earlier round would stand in for files now left out
    shutil.rmtree(os.path.join(root, 'build', 'app', 'target', 'classes'), ignore_errors=True)
    run = subprocess.run(['mvn', '-B', 'compile'], cwd=root, capture_output=True, text=True)
    failing = {m.group(1) for m in map(error.match, run.stdout.splitlines()) if m}
    failing = {p for p in failing if os.path.exists(os.path.join(src, p))}
    print(f'{len(excluded)} left out, {len(failing)} more fail', flush=True)
    if os.environ.get('SHRINK_LOG'):
        print('\n'.join('  ' + p for p in sorted(failing)), flush=True)
    if run.returncode == 0:
        break
    if not failing:
        sys.stdout.write(run.stdout[-5000:])
        sys.exit('the build fails outside src/main/java')
    excluded |= failing
total = sum(len(files) for _, _, files in os.walk(src))
print(f'{total - len(excluded)} of {total} files compile')
