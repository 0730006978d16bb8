package com.ralsanix.women.quotes.Model;

/**
 * A tapped sample, as SampleItemClickListener hands it on.
 */
public class Sample {
}
