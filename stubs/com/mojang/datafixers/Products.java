// Stand-in for DataFixerUpper's Products: the groups of a record codec.
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Every apply ignores its function and returns an empty builder, so no codec ever encodes or
 * decodes.
 */
public final class Products {
	public static final class P1<O, T1> {
		public <T2> P2<O, T1, T2> and(RecordCodecBuilder<O, T2> t2) {
			return new P2<>();
		}

		public <T2, T3, T4> P4<O, T1, T2, T3, T4> and(P3<O, T2, T3, T4> rest) {
			return new P4<>();
		}

		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function<T1, O> function) {
			return new RecordCodecBuilder<>();
		}
	}

	public static final class P2<O, T1, T2> {
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, BiFunction<T1, T2, O> function) {
			return new RecordCodecBuilder<>();
		}
	}

	public static final class P3<O, T1, T2, T3> {
	}

	public static final class P4<O, T1, T2, T3, T4> {
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
			return new RecordCodecBuilder<>();
		}
	}
}
