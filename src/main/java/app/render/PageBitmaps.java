package app.render;
