/*
 * Checks the designer pages, the preview, the form JSON built from an entity and the UploadFile
 * handler. The page checks render through MockMvc with the admin session and a servlet path set by
 * hand, then look for markers that only a fully drawn page holds. The JSON check compares the rows
 * built for a new DevUiList with its fields annotated by Column. The upload check alone goes over
 * real HTTP on the random port: it logs in for a session cookie, posts multipart files, checks the
 * stored name and bytes on disk, and deletes each file.
 */
package com.alsavan.common.generate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alsavan.WebTestSupport;
import com.alsavan.common.mybatis.annotation.Column;
import com.alsavan.module.dev.ui.list.entity.DevUiList;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The form designer, its preview, the form JSON made from an entity, the entity import and password pages for the system
 * account, and the UploadFile control's script and handler.
 */
class DesignerPagesTest extends WebTestSupport {

	/**
	 * Root folder of stored uploads; the handler answers a name beginning with "/", so appending
	 * it to this root gives the file's path.
	 */
	@Value("${server.upload.root-path}")
	private String uploadRootPath;
	/**
	 * Client bound to the random port, so its requests reach the running server and its multipart
	 * resolver rather than MockMvc.
	 */
	@Autowired
	private TestRestTemplate rest;

	/**
	 * Attaches the session to a builder the caller has already given its servlet path, and returns
	 * the body as UTF-8 whatever the status.
	 */
	private String render(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
		return mockMvc.perform(request.session(session)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
	}

	@Test
	void pagesRender() throws Exception {
		MockHttpSession admin = admin();
		// The servlet path is set without the query string, while the id stays in the URL.
		assertThat(render(admin, get("/devUiForm/toFormMaking?id=3").servletPath("/devUiForm/toFormMaking")))
				.contains("<fm-making-form", "/cors/getFormById", "/cors/saveFormById", "</html>");
		assertThat(render(admin, get("/devEntity/toFormEnt").servletPath("/devEntity/toFormEnt")))
				.contains("id=\"classString\"", "id=\"typeId\"", "/entToDevEntity", "</html>");
		// The password page shows the logged-in account's name filled in, here "admin".
		assertThat(render(admin, get("/organ/account/toUpdatePassword").servletPath("/organ/account/toUpdatePassword")))
				.contains("value=\"admin\"", "name=\"oldPassword\"", "name=\"newPassword2\"", "/organ/account/uploadPassword", "</html>");
		// The upload script is a plain resource, fetched with no servlet path.
		assertThat(render(admin, get("/common/upload/userUpload.js"))).contains("WebUploader.create", "/userUpload");
	}

	@Test
	void previewDrawsTheControlsOfTheStructJson() throws Exception {
		MockHttpSession admin = admin();
		// The shipped job form's struct is posted back as preview input, so its code and remark
		// controls must appear.
		String structJson = jdbcTemplate.queryForObject("select structJson from dev_ui_form where path = '/organ/job/toForm'", String.class);
		assertThat(render(admin, post("/cors/toPreview").servletPath("/cors/toPreview").param("structJson", structJson)))
				.contains("id=\"code\" name=\"code\"", "id=\"remark\" name=\"remark\"", "</html>");
		// A minimal struct: one grid column of span 24 holding one UploadFile control, whose p1
		// names the script and whose p3 is empty.
		String upload = "{\"list\":[{\"type\":\"grid\",\"columns\":[{\"span\":24,\"list\":[{\"type\":\"UploadFile\",\"attrName\":\"photo\","
				+ "\"title\":\"照片\",\"p1\":\"userUpload.js\",\"p3\":\"\"}]}]}],\"config\":{}}";
		assertThat(render(admin, post("/cors/toPreview").servletPath("/cors/toPreview").param("structJson", upload)))
				.contains("id=\"photo\"", "id=\"uploader\"", "id=\"filePicker\"", "</html>");
		// A GET with no structJson still draws the bare form.
		assertThat(render(admin, get("/cors/toPreview").servletPath("/cors/toPreview"))).contains("<form id=\"form\"", "</html>");
	}

	@Test
	void formJsonOfAnEntityHasARowForEachColumnField() {
		JSONArray rows = JSONObject.parseObject(EntityMapping.generateJson(new DevUiList())).getJSONArray("list");
		// FieldUtils also counts Column fields inherited from superclasses, so every annotated
		// field, inherited or not, must yield exactly one row of one column.
		assertThat(rows).hasSize(FieldUtils.getFieldsListWithAnnotation(DevUiList.class, Column.class).size())
				.allSatisfy(row -> assertThat(((JSONObject) row).getJSONArray("columns")).hasSize(1));
	}

	@Test
	void userUploadStoresTheFile() throws Exception {
		// over HTTP: the handler needs the multipart request the servlet container's resolver makes
		MultiValueMap<String, Object> login = new LinkedMultiValueMap<>();
		login.add("username", "admin");
		login.add("password", "admin123");
		HttpHeaders headers = new HttpHeaders();
		// The cookie from the login response's first Set-Cookie header carries the session into
		// each upload request.
		headers.add(HttpHeaders.COOKIE, rest.postForEntity("/login", login, String.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE));
		headers.setContentType(MediaType.MULTIPART_FORM_DATA);
		// a name as a browser may send it, with the client's folder (whose name has a dot) and no extension: the file keeps
		// no part of it and stays in the upload folder
		String[][] uploads = {{"/organ/account/userUpload", "photo.png", "/[0-9a-f-]{36}\\.png"},
				{"/organ/tenantAccount/userUpload", "2024.05/photo", "/[0-9a-f-]{36}"}};
		// Each case is the handler URL, the file name the client sends and a pattern for the
		// stored name: a 36-character hex-and-dash name, with ".png" kept only when the sent name
		// had it.
		for (String[] upload : uploads) {
			MultiValueMap<String, Object> files = new LinkedMultiValueMap<>();
			// ByteArrayResource reports no file name by default, and the multipart part carries a
			// filename only if the resource gives one, so the override supplies it.
			files.add("file", new ByteArrayResource(new byte[] {1, 2, 3}) {
				@Override
				public String getFilename() {
					return upload[1];
				}
			});
			JSONObject json = JSONObject.parseObject(rest.postForObject(upload[0], new HttpEntity<>(files, headers), String.class));
			// On failure the whole answer is shown, since the message alone may be empty.
			assertThat(json.getString("result")).as(json.toJSONString()).isEqualTo("true");
			String name = json.getJSONArray("data").getString(0);
			assertThat(name).matches(upload[2]);
			File stored = new File(uploadRootPath + name);
			assertThat(stored).hasBinaryContent(new byte[] {1, 2, 3});
			// The file lies on disk, outside the rolled-back transaction, so it is removed here; a
			// failed assertion above leaves it in place.
			stored.delete();
		}
	}
}
