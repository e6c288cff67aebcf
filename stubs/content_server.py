#!/usr/bin/env python3
"""Stand-in for the app's content server (not the real one): serves content.json and update.json
from this folder on a loopback port. Usage: python3 stubs/content_server.py PORT"""
import functools, http.server, os, sys

handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), handler).serve_forever()
