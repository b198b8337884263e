# Stand-in for an external RNA analysis program, which can't be had here: it takes the same two
# arguments, writes the input alignment to the result file and a one-page PostScript file
# <result>.ps that names the input's entries.
# Usage: sh stubs/rna-analysis-standin.sh <input col file> <result file>
[ $# -eq 2 ] && [ -r "$1" ] || { echo "usage: $0 input.col result" >&2; exit 1; }
cp "$1" "$2" || exit 1
{
  echo "%!PS-Adobe-3.0"
  echo "/Helvetica findfont 12 scalefont setfont"
  echo "72 740 moveto (Entries of $(basename "$1" | sed 's/[()\\]/\\&/g')) show"
  y=720
  sed -n 's/^; ENTRY *//p' "$1" | sed 's/[()\\]/\\&/g' | while read -r name; do
    echo "72 $y moveto ($name) show"
    y=$((y - 16))
  done
  echo "showpage"
} > "$2.ps"
