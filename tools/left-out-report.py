#!/usr/bin/env python3
"""left-out-report.py: counts, per part (issue), the files under src/main/java that app/sources.txt leaves out."""
import os, re, collections
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src/main/java')
listed = {l.split('#')[0].strip() for l in open(os.path.join(root, 'app/sources.txt'))} - {''}
parts = [  # (issue, prefixes), first match wins
    ('#12 one-click login SDK', ['cn/jiguang/verifysdk', 'com/cmic']),
    ('#11 core SDK', ['cn/jiguang']),
    ('#5/#6 sleep, player, recording', ['app/sleep', 'app/player', 'app/media', 'app/timer', 'app/favorites', 'app/library/loader',
        'app/library/', 'com/player', 'app/recording', 'app/upload', 'app/ui/dialog/HomeSleepFragment', 'app/ui/dialog/RecordListFragment',
        'quarirex/Sleep', 'quarirex/Playback', 'quarirex/Recording', 'quarirex/MediaKey', 'quarirex/Duration']),
    ('#8/#9 account, VIP', ['app/library/dialog', 'app/account', 'app/sdk', 'hs/login', 'app/request', 'app/net/', 'com/brilaria', 'app/pay',
        'app/model', 'app/launcher', 'app/dataflow', 'app/barrage', 'app/analytics/report2', 'app/network3', 'app/crypto', 'com/tencent',
        'com/alipay', 'app/wxapi', 'com/chaos', 'app/pages', 'so_p/oyslby', 'quarirex/PhoneLogin', 'quarirex/SleepActivity2',
        'quarirex/SleepInfo', 'quarirex/CloseButton']),
    ('#7 stories, web', ['app/ui', 'app/recommend', 'app/chat', 'app/webview', 'app/dialog', 'quarirex/Story', 'quarirex/Web',
        'quarirex/ModeSelect', 'quarirex/Agreement']),
    ('#4 backend, storage, analytics', ['app/http', 'app/network', 'app/analytics', 'app/anr', 'app/crash', 'app/report', 'app/download',
        'app/cache', 'app/storage', 'app/db', 'app/prefs', 'app/settings', 'app/session2', 'app/io', 'app/pagecache', 'app/dispatch2',
        'app/params', 'app/core/', 'hs/ob', 'hs/config', 'com/common/database', 'com/common/entity']),
    ('#10 reminders, prompts', ['app/notification', 'hs/shlb', 'hs/les', 'app/receiver2', 'app/permission', 'so_p/b_rma', 'app/page/',
        'quarirex/Trampoline', 'quarirex/SplashActivity2', 'quarirex/Permission', 'quarirex/SleepTip', 'quarirex/Binder']),
    ('#2 start, main screen', ['com/selberex', 'app/base', 'app/bootstrap', 'app/init', 'app/startup', 'app/navigation', 'app/codec',
        'ui/', 'com/common', 'net/renvivex', 'quarirex/MainActivity', 'trade/', 'app/flags', 'app/registry']),
    ('#13 share, attribution, helpers', ['']),
]
count = collections.Counter(); total = collections.Counter()
for dp, _, fs in os.walk(src):
    for f in fs:
        if not f.endswith(('.java', '.kt')): continue
        rel = os.path.relpath(os.path.join(dp, f), src)
        part = next(p for p, pre in parts if any(rel.startswith(x) for x in pre))
        total[part] += 1
        if rel not in listed: count[part] += 1
for p, _ in parts:
    print(f'| {p} | {total[p] - count[p]} | {count[p]} |')
print(f'| all | {sum(total.values()) - sum(count.values())} | {sum(count.values())} |')
