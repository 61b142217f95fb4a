e
- Duration -
lowMin: 500
lowMax: 500
- Life -
highMin: 500
highMax: 500
- Scale -
highMin: 8
highMax: 8
- Options -
continuous: true
- Image Path -
dot.png
