package com.mycompany.app.compress;

public class Compress {
}
