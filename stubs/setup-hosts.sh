#!/bin/sh
# Sets this machine up as the remote host of the rcmd tests, as root: Debian's rexec and rsh
# servers under inetd and the rsh client, and a local test account that rexec logs in to with a
# password and that trusts root from this machine for rsh, with a copy of the stand-in analysis
# server in its home folder, where it can read it. The tests read the account from the
# system properties gpa.test.user and gpa.test.password, whose defaults are these.
set -e
user=gpatest
password=gpatest-pw

DEBIAN_FRONTEND=noninteractive apt-get install -y -q rsh-server rsh-client openbsd-inetd
id "$user" >/dev/null 2>&1 || useradd -m -s /bin/sh "$user"
echo "$user:$password" | chpasswd
home=$(getent passwd "$user" | cut -d: -f6)
printf 'localhost root\n%s root\n::1 root\n' "$(hostname)" > "$home/.rhosts"
chown "$user" "$home/.rhosts"
chmod 600 "$home/.rhosts"
cp -r "$(dirname "$0")/gpaserver" "$home/"
chown -R "$user" "$home/gpaserver"
pgrep -x inetd >/dev/null || service openbsd-inetd start
