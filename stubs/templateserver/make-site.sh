#!/usr/bin/env bash
# Makes the template server's placeholder site (list JSON, thumbnails, preview videos, template
# zips) with Debian's ffmpeg and zip. The output is committed; run again only to remake it.
set -euo pipefail
cd "$(dirname "$0")"
dir=site/LovelyStatus/a_birthday_1
font=/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf
rm -rf site && mkdir -p "$dir"
ff() { ffmpeg -hide_banner -loglevel error -y "$@"; }
# $1 folder, $2 title, $3 colour, $4 tone (Hz), $5 system_log.json
make() {
  local d=$dir/$1 w=$(mktemp -d)
  mkdir -p "$d"
  ff -f lavfi -i "color=c=$3:s=120x160,drawtext=fontfile=$font:text='$2':fontsize=16:fontcolor=white:x=(w-tw)/2:y=(h-th)/2" -frames:v 1 "$d/thumb.png"
  ff -f lavfi -i "color=c=$3:s=120x160:d=2:r=10,hue=h=t*90,drawtext=fontfile=$font:text='$2':fontsize=16:fontcolor=white:x=(w-tw)/2:y=(h-th)/2" -c:v libx264 -preset veryslow -crf 38 -pix_fmt yuv420p "$d/preview.mp4"
  ff -f lavfi -i "color=c=$3:s=240x320:d=6:r=10,hue=h=t*60" -c:v libx264 -preset veryslow -crf 40 -pix_fmt yuv420p "$w/bg.mp4"
  ff -f lavfi -i "sine=f=$4:d=6:sample_rate=8000" -c:a libmp3lame -b:a 8k "$w/music.mp3"
  printf '%s\n' "$5" > "$w/system_log.json"
  (cd "$w" && zip -q -X "$OLDPWD/$d/$1.zip" system_log.json bg.mp4 music.mp3)
  rm -rf "$w"
}
make hearts 'Hearts' deeppink 440 '{
 "images": [
  {"prefix": ["-loop", "1", "-t", "3", "-i"], "postfix": [], "w": "200", "h": "200"},
  {"prefix": ["-loop", "1", "-t", "3", "-i"], "postfix": [], "w": "200", "h": "200"}],
 "initial_inputs": [
  {"prefix": ["-i"], "name": "bg.mp4", "postfix": []},
  {"prefix": ["-i"], "name": "music.mp3", "postfix": []}],
 "a": ["{system}"],
 "b": ["[0:v]scale=200:200,{sarlog}=1,{scancode}=t=in:st=0:d=0.5[p0];[1:v]scale=200:200,{sarlog}=1,{scancode}=t=in:st=0:d=0.5[p1];[p0][p1]{syscon}=n=2:v=1:a=0[s];[2:v][s]{logdash}=20:60:shortest=1,format=yuv420p[outv]"],
 "c": ["{dashcode}", "[outv]", "{dashcode}", "3:a", "4:a", "-shortest"],
 "d": ["-t", "6", "-r", "25", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac"]
}'
make stars 'Stars' royalblue 660 '{
 "images": [
  {"prefix": ["-loop", "1", "-t", "2", "-i"], "postfix": [], "w": "160", "h": "160"},
  {"prefix": ["-loop", "1", "-t", "2", "-i"], "postfix": [], "w": "160", "h": "160"},
  {"prefix": ["-loop", "1", "-t", "2", "-i"], "postfix": [], "w": "160", "h": "160"}],
 "initial_inputs": [
  {"prefix": ["-i"], "name": "bg.mp4", "postfix": []},
  {"prefix": ["-i"], "name": "music.mp3", "postfix": []}],
 "a": ["{system}"],
 "b": ["[0:v]scale=160:160,{sarlog}=1[p0];[1:v]scale=160:160,{sarlog}=1[p1];[2:v]scale=160:160,{sarlog}=1[p2];[p0][p1][p2]{syscon}=n=3:v=1:a=0,{scancode}=t=in:st=0:d=0.5[s];[3:v][s]{logdash}=(W-w)/2:(H-h)/2:shortest=1,format=yuv420p[outv]"],
 "c": ["{dashcode}", "[outv]", "{dashcode}", "4:a", "5:a", "-shortest"],
 "d": ["-t", "6", "-r", "25", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac"]
}'
# {{base}} is replaced by the server with its own address when the list is served.
entry() { # $1 folder, $2 name, $3 photos, $4 song, $5 description
  printf '  {"Show_Image": "{{base}}%s/thumb.png", "Filter_Name": "%s", "Filter_Zip": "{{base}}%s/%s.zip", "VideoLink": "{{base}}%s/preview.mp4", "Size": "%s KB", "PhotoNumber": "%s", "Song": "%s", "Artist": "Placeholder Band", "Album": "Magic Demo", "Creditby": "Template stand-in", "Uploadby": "TemplateServer", "Description": "%s"}' \
    "$dir/$1" "$2" "$dir/$1" "$1" "$dir/$1" "$(( $(stat -c %s "$dir/$1/$1.zip") / 1024 ))" "$3" "$4" "$5" | sed 's|{{base}}site/|{{base}}|g'
}
{ echo '{"Applications": ['
  entry hearts 'Birthday Hearts' 2 'Hearts Tune' 'Two photos fade in over a pink background'; echo ','
  entry stars 'Party Stars' 3 'Stars Tune' 'Three photos, one after another, on blue'; echo
  echo ']}'; } > "$dir/birthday.json"
ls -lR site
